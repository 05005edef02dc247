import com.galbevo.config.Config;
import com.galbevo.config.ConfigEngine;
import com.galbevo.config.ConfigFactory;
import com.galbevo.config.ConfigGroup;
import com.galbevo.config.ConfigHierarchy;
import com.galbevo.config.ConfigInitializer;
import com.galbevo.config.FileConfigResource;
import com.galbevo.config.PropertyConfigNodeLoader;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads the group "App" from DIR/app.properties (the root level) and DIR/dev/app.properties (the
 * level "dev"). After 'mvn -B verify':
 *   java -cp target/classes example/ConfigExample.java example/config
 */
public class ConfigExample {
	/**
	 * Level "dev" overrides the root for "name"; keys missing in both fall to the getter's
	 * default.
	 */
	public static void main(String[] args) {
		// Starts the configuration system; it also sets up the SysProps group.
		ConfigInitializer.init();

		// Constructing the group registers it by name, so a later group named "App" would replace
		// it.
		ConfigGroup app = new ConfigGroup("App",
			new FileConfigResource("app", "properties", false, new PropertyConfigNodeLoader(args[0]))) {
		};

		// The context is the most specific level; the root level "" is its parent.
		ConfigFactory<String> factory = new ConfigFactory<String>(new ConfigEngine());
		factory.setConfigHierarchyBuilder((level, locale) -> new ConfigHierarchy() {
			public List<String> getHierarchy(ConfigGroup clCfgGroup) {
				// Levels are listed root first and the last one is asked first, so a key missing
				// at "dev" is read from "".
				return Arrays.asList("", level);
			}

			public Locale getLocale() {
				return locale;
			}
		});
		// Configs are cached under this key, one per level and locale pair: "dev|en_US" here.
		factory.setConfigCacheKeyBuilder((level, locale) -> level + "|" + locale);

		Config config = factory.getConfig("dev", Locale.US);
		System.out.println("name    = " + config.getString(app, "name"));            // from level "dev"
		System.out.println("timeout = " + config.getInteger(app, "timeout", 0));     // from the root level
		System.out.println("url     = " + config.getString(app, "url"));             // references resolved
		System.out.println("owner   = " + config.getString(app, "owner"));           // a system property
		System.out.println("debug   = " + config.getBoolean(app, "debug", false));   // "yes" read as true
		System.out.println("retries = " + config.getInteger(app, "retries", 3));     // missing: the default
	}
}
