/*
 * Stand-in for the native half of com.daltavia.rs.utils.Ksu (library nativetools, which the tree lacks): a Robolectric
 * shadow. Under it the library's load is skipped; nGetStuffs reads the signing certificate block given (PKCS#7 or
 * X.509) and answers the organization (O=) of its first certificate's subject, or null.
 */
package shadows;

import com.daltavia.rs.utils.Ksu;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ksu.class, isInAndroidSdk = false)
public class ShadowKsu {

    @Implementation
    protected byte[] nGetStuffs(byte[] input) {
        try {
            Collection<? extends Certificate> certs = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(input));
            for (Certificate cert : certs) {
                String subject = ((X509Certificate) cert).getSubjectX500Principal().getName();
                for (Rdn rdn : new LdapName(subject).getRdns()) {
                    if ("O".equalsIgnoreCase(rdn.getType())) {
                        return String.valueOf(rdn.getValue()).getBytes(StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
