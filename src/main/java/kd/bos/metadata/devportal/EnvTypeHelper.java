/*
 * Reads the environment type from JVM system properties and asks the MC service whether the
 * current data center is being upgraded. getCurrentEnvType reads the global "env.type" property,
 * while isProductEnv reads a property keyed by the current tenant code. Both map the value through
 * EnvType.getEnvType. isDeploying runs through several early exits, then logs in to MC through
 * getAccessToken, passes the token in a header to the environment status API and parses the JSON
 * reply. A login failure, a blank reply, an unsuccessful reply or any exception ends in false, so
 * callers only see true when MC reports the data center as updating.
 */
package kd.bos.metadata.devportal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dc.utils.MCApiUtil;
import kd.bos.isv.ISVService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sdk.annotation.SdkPublic;

/**
 * 环境类型辅助类
 */
@SdkPublic
public class EnvTypeHelper {

    private static final Log LOG = LogFactory.getLog(EnvTypeHelper.class);
    /**
     * API paths passed as-is to MCApiUtil.callMcApiService, which resolves them against the MC
     * server itself.
     */
    private static final String UPGRADE_LOGIN_API = "/api/upgradeLogin.do";
    private static final String ENVIRONMENT_STATUS_API = "/kapi/app/mc/getEnvironmentStatus";
    private static int CONNECTION_TIMEOUT = 1000;
    private static int READ_TIMEOUT = 1000;

    /**
     * 环境类型枚举
     */
    public enum EnvType {

        /**
         * 生产环境
         */
        Product("prod"),

        /**
         * 测试环境
         */
        Test("test"),

        /**
         * 开发环境
         */
        Develop("dev");

        /**
         * Lowercase code compared case-insensitively by getEnvType, so "PROD" resolves to Product
         * and any unmatched or null value resolves to Test.
         */
        private String value;

        EnvType(String value) {
            this.value = value;
        }

        /**
         * 获取枚举Value
         *
         * @return 返回Value
         */
        public String getValue() {
            return value;
        }

        /**
         * 根据value获取环境类型
         *
         * @param value Value
         * @return 返回环境类型
         */
        public static EnvType getEnvType(String value) {
            // 不存在则返回Test环境
            return Arrays.stream(EnvType.values()).filter(t -> StringUtils.equalsIgnoreCase(t.getValue(), value)).findFirst().orElse(Test);
        }
    }

    /**
     * 获取环境类型
     *
     * @return  返回环境类型
     */
    public static EnvType getCurrentEnvType() {
        // An absent or blank property gives Develop, but a non-blank unknown value such as "uat"
        // gives Test through getEnvType; " prod " is trimmed first and gives Product.
        String envType = System.getProperty("env.type");
        if (StringUtils.isBlank(envType)) {
            // 默认开发环境
            return EnvType.Develop;
        }
        envType = envType.trim();
        return EnvType.getEnvType(envType);
    }

    /**
     * 判断是否为生产环境
     *
     * @return 返回结果
     */
    public static boolean isProductEnv() {
        // 判断是否为生产环境
        String talentCode = RequestContext.get().getTenantCode();
        // The key is the tenant code followed by "_env.type", e.g. tenant "t1" reads
        // "t1_env.type". Unlike getCurrentEnvType, an absent property yields false rather than a
        // default type, and any value other than prod yields false.
        String sysParamKey = talentCode + "_env.type";
        String envType = System.getProperty(sysParamKey);
        if (StringUtils.isNotBlank(envType)) {
            EnvType currentEnv = EnvType.getEnvType(envType.trim());
            return EnvType.Product == currentEnv;
        } else {
            return false;
        }
    }

    /**
     * 查询开发平台状态
     *
     * @return 返回结果
     */
    public static boolean isDeploying() {
        // Boolean.parseBoolean is true only for "true" in any case; in that case the method
        // returns false without contacting MC.
        if (Boolean.parseBoolean(System.getProperty("enable.deploying.develop", "false"))) {
            LOG.debug("升级不允许编辑开发平台参数未开启");
            return false;
        }
        String isv = ISVService.getISVInfo().getId();
        // For these two ISV ids the method returns false before any MC call.
        if ("kingdee".equals(isv) || "kdtest".equals(isv)) {
            LOG.debug("金蝶开发商允许编辑开发平台");
            return false;
        }
        // 1.获取mc服务器地址
        String server = System.getProperty("mc.server.url");
        if (StringUtils.isBlank(server)) {
            LOG.debug("未配置MC服务器地址，请先在MC公共配置项中配置。");
            return false;
        }
        // 2.登录mc获取token
        String accessToken = getAccessToken(server);
        if (StringUtils.isBlank(accessToken)) {
            accessToken = getAccessToken(server);
        }
        if (StringUtils.isBlank(accessToken)) {
            return false;
        }
        // 3.根据token 调用mc接口获取当前升级状态
        // 创建Map对象，设置请求头参数
        Map<String, String> header = new HashMap<>();
        header.put("api", "true");
        // MC authenticates the status call by this header rather than by a request parameter.
        header.put("accessToken", accessToken);
        header.put("Content-Type", "application/json");

        // 创建Map对象，设置请求体参数
        Map<String, Object> postData = new HashMap<>(3);
        // The status is queried for the account id of the current request context.
        postData.put("dcId", RequestContext.get().getAccountId());

        String resultStr;
        try {
            // 调用MC API服务，传入接口路径、请求头和请求体，获取返回结果
            resultStr = MCApiUtil.callMcApiService(ENVIRONMENT_STATUS_API, "text/json", header, postData);
            if (StringUtils.isBlank(resultStr)) {
                LOG.warn("请求获取数据中心升级状态 失败，连接超时,尝试重新请求");
                // The status API is likewise called at most twice, the retry happening only on a
                // blank reply.
                resultStr = MCApiUtil.callMcApiService(ENVIRONMENT_STATUS_API, "text/json", header, postData);
            }
            if (StringUtils.isNotBlank(resultStr)) {
                LOG.debug("请求获取数据中心升级状态 成功, 内容如下：" + resultStr);
                Map result = SerializationUtils.fromJsonString(resultStr, Map.class);
                // 判断接口调用是否成功
                boolean success = result.get("success") == null ? false : (Boolean) result.get("success");
                // 获取错误码
                Integer errCode = result.get("errorcode") == null ? 500 : (Integer) result.get("errorcode");
                // Both conditions are needed: a reply without "errorcode" defaults to 500 and is
                // treated as a failure even when success is true. For example
                // {"success":true,"errorcode":100,"data":{"isUpdating":true}} returns true.
                if (success && errCode == 100) {
                    Map data = result.get("data") == null ? null : (Map) result.get("data");
                    // 是否正在升级
                    boolean isUpdating = (data != null && data.get("isUpdating") != null) ? (Boolean) data.get("isUpdating") : false;
                    return isUpdating;
                } else {
                    String errMsg = result.get("description") == null ? "" : (String) result.get("description");
                    LOG.info("请求mc接口 成功，但请求获取数据中心升级状态失败，errCode:" + errCode + "MSG:" + errMsg);
                    return false;
                }
            } else {
                LOG.warn("请求请求获取数据中心升级状态 失败，连接超时,退出.");
                return false;
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse or cast failure, is logged and answered with
            // false.
            LOG.error("访问mc服务故障", e);
            return false;
        }
    }

    /**
     * 调用mc获取token
     *
     * @return 返回结果
     */
    private static String getAccessToken(String server) {
        // url and postStr are built only for the warning message below; the call itself passes the
        // API path to MCApiUtil, so server does not change where the request goes.
        String url = server + UPGRADE_LOGIN_API;
        // 创建Map对象，设置请求体参数
        Map<String, Object> postData = new HashMap<>(2);
        postData.put("accountId", "");
        postData.put("tenantid", "");
        String postStr = SerializationUtils.toJsonString(postData);
        String resultStr;

        Map<String, String> headers = new HashMap<>();
        try {
            // 调用MC API服务，传入接口路径、请求头和请求体，获取返回结果
            resultStr = MCApiUtil.callMcApiService(UPGRADE_LOGIN_API, "text/json", headers, postData);
            if (StringUtils.isBlank(resultStr)) {
                LOG.warn(String.format("获取MC token失败:请求接口返回数据为空！(url=%s;params=%s)", url, postStr));
                return "";
            }
            Map result = SerializationUtils.fromJsonString(resultStr, Map.class);
            // 获取结果状态
            String state = result.get("state") == null ? "" : (String) result.get("state");
            // Only a reply whose "state" is exactly "success" yields a token; a missing token
            // inside data gives an empty string, which isDeploying treats like a failed login.
            if ("success".equals(state)) {
                Map data = result.get("data") == null ? null : (Map) result.get("data");
                String accessToken = (data != null && data.get("access_token") != null) ? (String) data.get("access_token") : "";
                return accessToken;
            } else {
                String errMsg = result.get("error_desc") == null ? "" : (String) result.get("error_desc");
                LOG.debug("获取MC token响应 成功，但获取token失败，MSG:" + errMsg);
                return "";
            }
        } catch (Exception e) {
            // Every failure path returns "" rather than null, so callers only need a blank check.
            LOG.error("获取MC token失败,err:" + e.getMessage());
            return "";
        }

    }
}
