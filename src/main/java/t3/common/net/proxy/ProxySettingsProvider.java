package t3.common.net.proxy;

import java.net.InetSocketAddress;

import org.apache.commons.lang3.StringUtils;

import com.azure.core.http.ProxyOptions;

import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;

/**
 * The HTTP proxy from the settings proxy.host and proxy.port (8080 when unset); none without a
 * host.
 */
public class ProxySettingsProvider {

	public ProxyOptions getProxyOptions() {
		PropertyStore settings = PropertyStores.settings();
		String host = settings.getString("proxy.host");
		if (StringUtils.isBlank(host)) {
			return null;
		}
		int port = Integer.parseInt(settings.getString("proxy.port", "8080").trim());
		return new ProxyOptions(ProxyOptions.Type.HTTP, InetSocketAddress.createUnresolved(host.trim(), port));
	}
}
