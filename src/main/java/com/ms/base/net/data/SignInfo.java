package com.ms.base.net.data;

/**
 * The signature of a signed request, sent as "sign": {"salt","sign"}.
 */
public class SignInfo {

    private String salt;
    private String sign;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
