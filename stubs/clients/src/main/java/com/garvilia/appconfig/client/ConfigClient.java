// Stand-in for the configuration server's client. It answers from stubs.properties on the
// classpath; a Java system property of the same name overrides any key.
package com.garvilia.appconfig.client;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ConfigClient {

    private static final Properties settings = new Properties();

    static {
        try (InputStream in = ConfigClient.class.getResourceAsStream("/stubs.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs.properties could not be read", e);
        }
    }

    /**
     * The system property of that name, else the file's value, trimmed; null where neither is set
     * or the value is blank.
     */
    public static String getSetting(String key) {
        String value = System.getProperty(key, settings.getProperty(key));
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /**
     * A comma list setting as its non-empty items; empty where the key is not set.
     */
    public static List<String> getSettingList(String key) {
        List<String> items = new ArrayList<String>();
        String value = getSetting(key);
        if (value != null) {
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    public static AppConfig getCoreAppConfig(String name) {
        return new AppConfig(name);
    }

    public static String getConfigHost() {
        return getSetting("config.host");
    }

    public static String getConfigPort() {
        return getSetting("config.port");
    }

    public static ServiceConfig getCoreServiceConfig() {
        return new ServiceConfig();
    }

    /** The settings of one application, under keys that start with its name. */
    public static class AppConfig {
        private final String name;

        AppConfig(String name) {
            this.name = name;
        }

        public String getServiceURL() {
            return getSetting(name + ".serviceurl");
        }

        public Boolean isEnabled() {
            String value = getSetting(name + ".enabled");
            return value == null ? null : Boolean.valueOf(value);
        }

        public AppConfigItemGroup getAppConfigItemGroup(String group) {
            return new AppConfigItemGroup(name + "." + group);
        }
    }

    public static class AppConfigItemGroup {
        private final String prefix;

        AppConfigItemGroup(String prefix) {
            this.prefix = prefix;
        }

        public AppConfigItem getAppConfigItem(String item) {
            return new AppConfigItem(prefix + "." + item);
        }
    }

    public static class AppConfigItem {
        private final String key;

        AppConfigItem(String key) {
            this.key = key;
        }

        /**
         * A true/false value comes back as a Boolean, any other as its String, an unset one as null.
         */
        public Object getConfigItem() {
            String value = getSetting(key);
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                return Boolean.valueOf(value);
            }
            return value;
        }

        @Override
        public String toString() {
            return key + "=" + getConfigItem();
        }
    }

    public static class ServiceConfig {
        /**
         * The system property configkey, as TIMSQueryBuild reads it, else the setting ori.
         */
        public String getOri() {
            String ori = System.getProperty("configkey");
            return ori != null ? ori : getSetting("ori");
        }
    }
}
