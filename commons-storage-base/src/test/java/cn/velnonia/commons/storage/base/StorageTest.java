/*
 * Boots a context with minio as the storage type, bucket names for minio and oss, and a minio
 * external endpoint with a trailing slash. It checks how StorageHandler resolves path prefixes and
 * buckets.
 */
package cn.velnonia.commons.storage.base;

import cn.velnonia.commons.storage.base.config.MinioStorageProperties;
import cn.velnonia.commons.storage.base.config.StorageProperties;
import cn.velnonia.commons.storage.base.handler.IStorageInfo;
import cn.velnonia.commons.storage.base.handler.StorageHandler;
import cn.velnonia.commons.tool.core.exception.BizException;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;

import javax.annotation.Resource;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(classes = StorageTest.App.class, properties = {"project-commons.storage.type=minio",
        "project-commons.storage.minio.bucket-name=mb", "project-commons.storage.oss.bucket-name=ob",
        "project-commons.storage.minio.url.external-endpoint=http://ext/"})
class StorageTest {

    // Its prefix has slashes on both sides, and the handler is expected to return it as img.
    static class Img implements IStorageInfo {
        public String getObjectPathPre() {
            return "/img/";
        }
    }

    // An empty prefix, which the handler must reject.
    static class Empty implements IStorageInfo {
        public String getObjectPathPre() {
            return "";
        }
    }

    @SpringBootApplication
    static class App {
        @Bean
        Img img() {
            return new Img();
        }

        @Bean
        Empty empty() {
            return new Empty();
        }
    }

    @Resource
    StorageHandler handler;
    @Resource
    StorageProperties storage;
    @Resource
    MinioStorageProperties minio;

    @Test
    void storageHandler() {
        assertEquals("img", handler.getObjectPathPre(Img.class));
        assertThrows(BizException.class, () -> handler.getObjectPathPre(null));
        assertThrows(BizException.class, () -> handler.getObjectPathPre(Empty.class));
        assertThrows(BizException.class, () -> handler.getBucketName(null));
        assertEquals("mb", handler.getBucketName(Img.class));
        // Changing the type on the shared properties bean changes the next lookup, so the bucket
        // is resolved per call.
        storage.setType("oss");
        assertEquals("ob", handler.getBucketName(Img.class));
        storage.setType("s3");
        // An unknown type has no bucket and throws.
        assertThrows(BizException.class, () -> handler.getBucketName(Img.class));
        assertEquals("http://ext", minio.getUrl().getExternalEndpoint());
    }
}
