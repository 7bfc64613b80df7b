package darabonba.core.policy;

import com.aliyun.core.utils.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class UserAgentPolicy {

    /**
     * The leading product name of the user agent string.
     */
    public static final String DEFAULT_USER_AGENT_HEADER = "AlibabaCloud";
    /**
     * The format used for the platform info string.
     */
    private static final String PLATFORM_INFO_FORMAT = "%s; %s; %s; %s";
    /**
     * Application ids longer than this are cut to this many characters.
     */
    private static final int MAX_APP_ID_LENGTH = 50;
    private static String coreVersion = "unknown";

    static {
        // Runs once, when the class loads. coreVersion keeps "unknown" when loading throws
        // IOException.
        try (InputStream stream = UserAgentPolicy.class.getClassLoader().getResourceAsStream("core.properties")) {
            Properties properties = new Properties();
            properties.load(stream);
            coreVersion = properties.getProperty("sdk.project.version");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the user agent string with a new default configuration.
     *
     * @param applicationId the application ID to be used
     */
    public static String toUserAgentString(String applicationId) {
        return toUserAgentString(applicationId, new Configuration());
    }

    /**
     * Builds the user agent string.
     *
     * @param applicationId the application ID to be used
     * @param configuration the configuration to be used
     */
    public static String toUserAgentString(String applicationId, Configuration configuration) {

        // The result looks like "AlibabaCloud TeaDSL Java Async CoreService/<coreVersion>
        // alibabacloud-<appid> (<java>; <os name>; <os version>; <arch>)".
        StringBuilder builder = new StringBuilder();
        builder.append(DEFAULT_USER_AGENT_HEADER)
                .append(" ")
                .append("TeaDSL Java Async")
                .append(" ")
                .append("CoreService")
                .append("/")
                .append(coreVersion);
        // A null id leaves out the alibabacloud- part entirely.
        if (applicationId != null) {
            // Truncation happens before lowercasing, so a 60-character id keeps its first 50
            // characters.
            if (applicationId.length() > MAX_APP_ID_LENGTH) {
                applicationId = applicationId.substring(0, MAX_APP_ID_LENGTH);
            }
            builder.append(" ");
            // Locale.ROOT keeps lowercasing independent of the default locale, for example Turkish
            // dotted and dotless i rules.
            builder.append("alibabacloud-")
                    .append(applicationId.toLowerCase(Locale.ROOT));
        }
        return builder.append(" ")
                .append("(")
                .append(getPlatformInfo())
                .append(")")
                .toString();
    }

    /**
     * Gets the platform information.
     *
     * @return the platform information.
     */
    private static String getPlatformInfo() {
        // The argument order must match the four slots of PLATFORM_INFO_FORMAT.
        return String.format(
                PLATFORM_INFO_FORMAT,
                /* Java version  */ Configuration.getGlobalConfiguration().get("java.version"),
                /* OS name       */ Configuration.getGlobalConfiguration().get("os.name"),
                /* OS version    */ Configuration.getGlobalConfiguration().get("os.version"),
                /* Client CPU architecture      */ Configuration.getGlobalConfiguration().get("os.arch"));
    }
}
