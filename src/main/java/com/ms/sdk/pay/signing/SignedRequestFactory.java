/*
 * Creates the salt-and-signature block for a signed request body. A fresh salt is stored first,
 * because Signer reads it back from the SignInfo when computing the signature.
 */
package com.ms.sdk.pay.signing;

import com.ms.base.net.data.SignInfo;

public class SignedRequestFactory {

    /**
     * Any failure is only printed. The result can then be a SignInfo with a salt but no signature,
     * for example when "pay.sk" is absent.
     */
    public static SignInfo createSignedRequest(Object request) {
        SignInfo signedRequestInfo = null;
        try {
            signedRequestInfo = new SignInfo();
            String salt = SaltGenerator.generate();
            signedRequestInfo.setSalt(salt);
            String signature = Signer.sign(request, signedRequestInfo);
            signedRequestInfo.setSign(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedRequestInfo;
    }

}
