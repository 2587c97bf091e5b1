package com.ms.monetize.core;

/**
 * Base of the monetize components, made once through InstanceFactory.
 */
public abstract class BaseComponent {
}
