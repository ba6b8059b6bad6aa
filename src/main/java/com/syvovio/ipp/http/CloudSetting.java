package com.syvovio.ipp.http;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The setting that points the app's servers at another machine (for runs and tests on the host:
 * 127.0.0.1). It is read from Java system properties:
 * cloud.host (the machine), cloud.port (the port of every HTTP server, optional) and
 * cloud.mqtt.port (the MQTT broker's port, optional). Unset, every address keeps the value that
 * the code gives. BaseApplication.onCreate calls apply() first; constants that javac would inline
 * take their value through host(), port(), mqttPort(), mqttScheme() or url().
 */
public final class CloudSetting {

	public static final String HOST = "cloud.host";
	public static final String PORT = "cloud.port";
	public static final String MQTT_PORT = "cloud.mqtt.port";

	/** The classes that keep server addresses in public static fields that may be reassigned. */
	private static final String[] ADDRESS_CLASSES = {
			"com.syvovio.ipp.http.HttpConfigs",
			"com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant",
			"com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress",
			"com.syvovio.ipp.bean.sb.ConstantsSb",
	};

	private static final Pattern URL = Pattern.compile("^(https?)://([^/:?#]+)(?::(\\d+))?(.*)$");

	private CloudSetting() {
	}

	public static boolean isSet() {
		String host = System.getProperty(HOST);
		return host != null && !host.isEmpty();
	}

	/** cloud.host when set, else the given host. */
	public static String host(String given) {
		return isSet() ? System.getProperty(HOST) : given;
	}

	/** cloud.port when the setting is on and it is given, else the given port. */
	public static int port(int given) {
		return isSet() ? Integer.getInteger(PORT, given) : given;
	}

	public static int mqttPort(int given) {
		return isSet() ? Integer.getInteger(MQTT_PORT, given) : given;
	}

	/** The broker on this machine speaks plain TCP. */
	public static String mqttScheme(String given) {
		return isSet() ? "tcp://" : given;
	}

	/**
	 * The given http(s) URL with its scheme, host and port pointed at the setting, e.g.
	 * https://a.example/app/x becomes http://127.0.0.1:8080/app/x; anything else as given.
	 */
	public static String url(String given) {
		Matcher m = given == null || !isSet() ? null : URL.matcher(given);
		if (m == null || !m.matches()) {
			return given;
		}
		int port = m.group(3) != null ? Integer.parseInt(m.group(3)) : "https".equals(m.group(1)) ? 443 : 80;
		return "http://" + host(m.group(2)) + ":" + port(port) + m.group(4);
	}

	/** Points the reassignable address fields at the setting; does nothing while it is unset. */
	public static void apply() {
		if (!isSet()) {
			return;
		}
		HttpConfigs.DEFAULT_BASE_DOMAIN = host(HttpConfigs.DEFAULT_BASE_DOMAIN);
		HttpConfigs.DEFAULT_HTTP_PORT = port(HttpConfigs.DEFAULT_HTTP_PORT);
		for (String name : ADDRESS_CLASSES) {
			try {
				for (Field field : Class.forName(name).getFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == String.class) {
						field.set(null, url((String) field.get(null)));
					}
				}
			} catch (ClassNotFoundException e) {
				// not in this build
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
