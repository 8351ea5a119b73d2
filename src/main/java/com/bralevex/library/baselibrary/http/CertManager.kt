/*
 * Acts as a TLS trust manager that adds a pin check on top of system validation. Construction
 * loads an X.509 certificate from assets and records its subject and issuer names. If loading
 * fails, the error is logged and isWork stays false. checkServerTrusted first passes the chain to
 * every default system trust manager. If loading succeeded, it then also requires the leaf's
 * subject and issuer names to match the loaded certificate exactly.
 */
package com.bralevex.library.baselibrary.http

import android.annotation.SuppressLint
import android.content.Context
import com.bralevex.library.log.LogUtil
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CertManager(context: Context, assetsFileName: String) : X509TrustManager {

    private lateinit var certificate: Certificate

    private lateinit var pubSub: String

    private lateinit var pubIssuer: String

    private lateinit var pubKey: ByteArray

    /**
     * This is set true only after every lateinit field has been assigned. While it is false, those
     * fields are never read.
     */
    private var isWork = false

    init {
        try {
            val assetManager = context.assets
            assetManager.open(assetsFileName).use {
                val cf = CertificateFactory.getInstance("X.509")
                certificate = cf.generateCertificate(it)
                // This local shadows the field only to get the X509 view. The field keeps the same
                // object.
                val certificate = certificate as X509Certificate
                val dnSub = certificate.subjectDN
                val dnIssuer = certificate.issuerDN
                pubSub = dnSub.name
                pubIssuer = dnIssuer.name
                pubKey = certificate.publicKey.encoded
                isWork = true
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    @SuppressLint("TrustAllX509TrustManager")
    //不做检查
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        if (chain != null) {
            try {
                val trustManagerFactory = TrustManagerFactory.getInstance("X509")
                // Passing a null KeyStore makes the factory use the platform's default trust
                // store.
                trustManagerFactory.init(null as KeyStore?)
                for (trustManager in trustManagerFactory.trustManagers) {
                    (trustManager as X509TrustManager).checkServerTrusted(chain, authType)
                }
            } catch (e: Exception) {
                // Any failure is rethrown as CertificateException, including a cast failure or a
                // rejection by a system manager. That lets the TLS layer treat it as a rejected
                // certificate.
                throw CertificateException(e)
            }
            // Without a loaded local certificate only the system validation applies
            if (!isWork) return
            // chain[0] is the server's own certificate. The names are compared as strings, so any
            // difference in DN formatting also fails.
            if (chain[0].subjectDN.name != pubSub) {
                throw CertificateException("server's SubjectDN is not equals to client's SubjectDN")
            }
            if (chain[0].issuerDN.name != pubIssuer) {
                throw CertificateException("server's IssuerDN is not equals to client's IssuerDN")
            }
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf()
    }

}
