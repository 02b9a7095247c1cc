// Stand-in for the secure transport to the system's services: posts an object as CoreXstream XML
// over HTTPS and reads the answer back the same way. It trusts the key of the stand-in workflow
// service, kept in the keystore file that the setting stubs.keystore names.
package com.garvilia.fipsnss;

import com.garvilia.appconfig.client.ConfigClient;
import com.garvilia.coreutil.xstream.CoreXstream;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class FipsUtil {

    private static final XStream xStream = CoreXstream.getXStream();
    private static SSLContext sslContext;

    /**
     * Returns the answer object; an answer whose status is not 200 is thrown with its text.
     */
    public static Object doFipsPost(String url, Object object) throws Exception {
        HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();
        con.setSSLSocketFactory(getSSLContext().getSocketFactory());
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
        try (Writer out = new OutputStreamWriter(con.getOutputStream(), StandardCharsets.UTF_8)) {
            xStream.toXML(object, out);
        }
        int status = con.getResponseCode();
        InputStream in = status == 200 ? con.getInputStream() : con.getErrorStream();
        String answer = "";
        if (in != null) {
            try (InputStream body = in) {
                answer = new String(body.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (status != 200) {
            throw new Exception(answer);
        }
        return xStream.fromXML(answer);
    }

    /**
     * The setting stubs.keystore, taken from the user's home directory when it is relative.
     */
    public static File getKeyStoreFile() {
        File file = new File(ConfigClient.getSetting("stubs.keystore"));
        return file.isAbsolute() ? file : new File(System.getProperty("user.home"), file.getPath());
    }

    private static synchronized SSLContext getSSLContext() throws Exception {
        if (sslContext == null) {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(getKeyStoreFile())) {
                trusted.load(in, ConfigClient.getSetting("stubs.keystore.password").toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            sslContext = context;
        }
        return sslContext;
    }
}
