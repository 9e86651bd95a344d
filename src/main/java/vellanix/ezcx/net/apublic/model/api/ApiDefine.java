/*
 * Holds the HTTP API address constants as static strings; the private constructor prevents
 * instances.
 */
package vellanix.ezcx.net.apublic.model.api;

/**
 * 数据接口常量
 */

public class ApiDefine {
    private ApiDefine() {
    }

    public static final String HOST_BASE_URL = "https://app.taxi-service.example/api/";
    public static final String HOST_BASE_URL2 = "https://app.taxi-service.example/";
    public static final String HOST_BASE_URL3 = "app.taxi-service.example";

}
