/*
 * Tests CertManager as an X509 trust check in two stages. First the platform's trust store must
 * accept the chain. Then, when the named asset exists, the chain's first certificate must match
 * the asset's subject and issuer. The platform store is built in init from the first two PEM
 * certificates and installed through the javax.net.ssl system properties, and restore clears them
 * after each test.
 */
package com.bralevex.library.baselibrary.http

import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The platform trusts two test CAs (a trust store made here). The asset standin_server.cer (test
 * assets) is the leaf "CN=api.standin.test" issued by the first CA.
 */
@RunWith(RobolectricTestRunner::class)
class CertManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val factory = CertificateFactory.getInstance("X.509")
    // ca, ca2, other (CN=other.standin.test by ca), leafByCa2 (CN=api.standin.test by ca2), rogue (self-signed)
    private val certs = javaClass.getResourceAsStream("/certmanager/chains.pem")!!
        .use { factory.generateCertificates(it).map { c -> c as X509Certificate } }
    /**
     * The asset certificate is loaded the same way CertManager would see it, from the test assets.
     */
    private val leaf = context.assets.open("standin_server.cer").use { factory.generateCertificate(it) as X509Certificate }

    init {
        // load(null, null) creates an empty store that can be written to.
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        store.setCertificateEntry("ca", certs[0])
        store.setCertificateEntry("ca2", certs[1])
        val file = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, "pw".toCharArray()) }
        // These properties are set in init, so they are in place before any CertManager in the
        // test is built.
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "pw")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    @After
    fun restore() {
        // The suffixes give javax.net.ssl.trustStore, trustStorePassword and trustStoreType; the
        // empty string yields the base name.
        for (p in listOf("", "Password", "Type")) System.clearProperty("javax.net.ssl.trustStore$p")
    }

    /**
     * The chain is passed leaf first, with ECDHE_ECDSA as the auth type.
     */
    private fun CertManager.check(vararg chain: X509Certificate) = checkServerTrusted(arrayOf(*chain), "ECDHE_ECDSA")

    @Test
    fun refusesAChainThePlatformDoesNotTrust() {
        // certs[4] is the self-signed rogue, which neither CA signed, so the platform stage
        // rejects it even without an asset.
        assertThrows(CertificateException::class.java) { CertManager(context, "missing.cer").check(certs[4]) }
    }

    @Test
    fun trustedChainMustMatchTheAssetSubjectAndIssuer() {
        val manager = CertManager(context, "standin_server.cer")
        // The leaf issued by ca matches the asset, so no exception is thrown.
        manager.check(leaf, certs[0])
        // other.standin.test passes the platform stage but has the wrong subject, and leafByCa2
        // has the right subject but the wrong issuer.
        assertThrows(CertificateException::class.java) { manager.check(certs[2], certs[0]) }
        assertThrows(CertificateException::class.java) { manager.check(certs[3], certs[1]) }
    }

    @Test
    fun withoutTheAssetOnlyThePlatformCheckApplies() {
        // With no asset, a chain the platform trusts is accepted whatever its subject.
        CertManager(context, "missing.cer").check(certs[2], certs[0])
    }
}
