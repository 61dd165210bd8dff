package cn.com.dorrario.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.collect.FingerCollector;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.obj.DfpInfo;
import cn.com.dorrario.dfp.finger.core.build.FeatureCollectStep;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.crypto.Crypto;
import cn.com.dorrario.dfp.util.crypto.KeyParser;
import cn.com.dorrario.dfp.util.crypto.RsaCipher;
import com.google.gson.JsonObject;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.security.SecureRandom;
import keystore.AndroidKeyStoreStandIn;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DfpSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject posts() {
        return server.stateMap("dfpPosts");
    }

    private static byte[] openFeatures(String inputItem) throws Exception {
        return Crypto.decrypt(DeviceUtils.getRandomKeyA().getBytes(), DeviceUtils.getRandomKeyB().getBytes(), Base64.decode(inputItem));
    }

    @Test
    public void collectPostsTheFeaturesAndCachesTheServersId() {
        FRMS.instance().init(app, server.url() + "?custID=demo");
        String id = FRMS.instance().getFingerPrint(3000);
        assertEquals(1, posts().getAsJsonObject(id).get("count").getAsInt());
        assertEquals("demo", posts().getAsJsonObject(id).get("custID").getAsString());
        assertEquals(id, DfpCache.getInstance().getCachedDfp());
    }

    @Test
    public void secondCallTakesTheCachedIdWithoutPosting() {
        FRMS.instance().init(app, server.url() + "?custID=demo");
        String id = FRMS.instance().getFingerPrint(3000);
        assertEquals(id, FRMS.instance().getFingerPrint(3000));
        assertEquals(1, posts().size());
        assertEquals(1, posts().getAsJsonObject(id).get("count").getAsInt());
    }

    @Test
    public void unreachableServerGivesTheEncryptedFeatureBlob() throws Exception {
        String url = server.url();
        server.stop();
        FRMS.instance().init(app, url + "?custID=demo");
        JSONObject blob = new JSONObject(new String(Base64.decode(FRMS.instance().getFingerPrint(3000))));
        assertEquals("demo", blob.getString("custID"));
        assertEquals("AND", blob.getString("platform"));
        assertEquals(app.getPackageName(), new JSONObject(new String(openFeatures(blob.getString("inputItem")))).getString("packageName"));
    }

    @Test
    public void requestKeysAreSm2EncryptedToTheConfiguredPoint() throws Exception {
        ConfigManager config = new ConfigManager();
        String builtIn = config.getPublicKey();
        KeyParser.parsePublicKey(builtIn.substring(2, 66), builtIn.substring(66), RsaCipher.CURVE, RsaCipher.DOMAIN_PARAMS);
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(RsaCipher.DOMAIN_PARAMS, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        config.setPublicKey(Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false)));
        ConfigManager.setInstance(config);
        FeatureCollectStep.featureCache.put("model", "Pixel");

        JSONObject body = new JSONObject();
        FingerCollector.getInstance().fillEncryptedFields(body);
        SM2Engine engine = new SM2Engine();
        engine.init(false, pair.getPrivate());
        byte[] bsk = Base64.decode(body.getString("bsk"));
        assertEquals(DeviceUtils.toHex(DeviceUtils.getRandomKeyA() + DeviceUtils.getRandomKeyB()), new String(engine.processBlock(bsk, 0, bsk.length)));
        assertEquals("Pixel", new JSONObject(new String(openFeatures(body.getString("inputItem")))).getString("model"));
    }

    @Test
    public void cachedIdCountsOnlyWhileMoreThanFifteenMinutesRemain() {
        ConfigManager config = new ConfigManager();
        config.setContext(app);
        ConfigManager.setInstance(config);
        DfpCache.getInstance().saveDfp(new DfpInfo("abc", System.currentTimeMillis() + 14 * 60 * 1000));
        assertNull(DfpCache.getInstance().getCachedDfp());
        DfpCache.getInstance().saveDfp(new DfpInfo("abc", System.currentTimeMillis() + 16 * 60 * 1000));
        assertEquals("abc", DfpCache.getInstance().getCachedDfp());
    }
}
