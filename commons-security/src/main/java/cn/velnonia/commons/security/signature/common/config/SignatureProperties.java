/*
 * Holds the request-signature settings bound from project-commons.security.signature: extra paths,
 * the asymmetric algorithm with its key pair, and an on/off flag. Spring fills the fields through
 * the setters first, then runs init. init passes addPaths with a comma separator to
 * CollectionUtils.unFlatCollection and then appends the base paths from
 * ServletSignaturePropertiesInit.
 */
package cn.velnonia.commons.security.signature.common.config;

import cn.velnonia.commons.security.signature.servlet.ServletSignaturePropertiesInit;
import cn.velnonia.commons.tool.core.CollectionUtils;
import cn.velnonia.commons.tool.crypto.asymmetric.AsymmetricCryptoType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 签名配置文件
 *
 */
@ConfigurationProperties(prefix = "project-commons.security.signature")
public class SignatureProperties {

    /**
     * Starts as an empty mutable list so init can append even when no paths are configured.
     */
    private List<String> addPaths = new ArrayList<>();

    private AsymmetricCrypto asymmetricCrypto = new AsymmetricCrypto();

    /**
     * Signature checking is on unless set to false.
     */
    private boolean enabled = true;

    /**
     * Runs once after binding; a second call would append the base paths again and leave
     * duplicates.
     */
    @PostConstruct
    public void init() {
        // The base paths from ServletSignaturePropertiesInit are appended after the configured
        // ones, so they are always present. The list is changed in place.
        CollectionUtils.unFlatCollection(",", addPaths);
        // 加入基础path
        addPaths.addAll(ServletSignaturePropertiesInit.ADD_PATHS);
    }

    /**
     * Hands out the stored list itself rather than a copy, so a caller's changes alter this
     * configuration.
     */
    public List<String> getAddPaths() {
        return addPaths;
    }

    public AsymmetricCrypto getAsymmetricCrypto() {
        return asymmetricCrypto;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Keeps the given list as is; it must be non-null and modifiable because init edits it in
     * place.
     */
    public void setAddPaths(List<String> addPaths) {
        this.addPaths = addPaths;
    }

    public void setAsymmetricCrypto(AsymmetricCrypto asymmetricCrypto) {
        this.asymmetricCrypto = asymmetricCrypto;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class AsymmetricCrypto {

        /**
         * RSA by default; both keys default to empty strings rather than null.
         */
        private AsymmetricCryptoType type = AsymmetricCryptoType.RSA;

        /**
         * 私钥
         */
        private String privateKey = "";
        /**
         * 公钥
         */
        private String publicKey = "";


        public AsymmetricCryptoType getType() {
            return type;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setType(AsymmetricCryptoType type) {
            this.type = type;
        }

        /**
         * Stored as given with no check, so passing null here replaces the empty-string default.
         */
        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }

}
