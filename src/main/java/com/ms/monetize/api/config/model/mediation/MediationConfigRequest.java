package com.ms.monetize.api.config.model.mediation;

import com.ms.monetize.api.config.model.app.AppConfigRequest;

/**
 * The mediation config request; the same shape as the app config request, with the placement id
 * as its token.
 */
public class MediationConfigRequest extends AppConfigRequest {
}
