package cn.com.dorrario.dfp.util.crypto;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;

import java.math.BigInteger;

public class KeyParser {

    /**
     * Builds the public key from the hex coordinates of its point. A point off the curve throws
     * IllegalArgumentException.
     */
    public static ECPublicKeyParameters parsePublicKey(String x, String y, ECCurve curve, ECDomainParameters domain) {
        return new ECPublicKeyParameters(curve.createPoint(new BigInteger(x, 16), new BigInteger(y, 16)), domain);
    }
}
