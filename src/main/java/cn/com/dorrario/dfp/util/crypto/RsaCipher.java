package cn.com.dorrario.dfp.util.crypto;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECCurve;

import java.security.SecureRandom;

/**
 * Public-key encryption of the request keys: SM2 on the curve sm2p256v1, whose point the public
 * key in ConfigManager is. The output is C1 (an uncompressed point), C2 then C3.
 */
public class RsaCipher {
    private static final X9ECParameters SM2_P256 = GMNamedCurves.getByName("sm2p256v1");
    public static final ECCurve CURVE = SM2_P256.getCurve();
    public static final ECDomainParameters DOMAIN_PARAMS = new ECDomainParameters(SM2_P256);

    public static byte[] encrypt(ECPublicKeyParameters publicKey, byte[] data) throws InvalidCipherTextException {
        SM2Engine engine = new SM2Engine();
        engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
        return engine.processBlock(data, 0, data.length);
    }
}
