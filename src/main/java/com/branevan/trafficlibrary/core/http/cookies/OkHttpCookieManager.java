/*
 * Makes an okhttp3 Cookie storable through Java serialization by writing its attributes one by
 * one, since both cookie fields are transient and default serialization skips them. writeObject
 * emits the name, value, expiry, domain, path and flags, and readObject rebuilds a Cookie from
 * them into clientCookies. getCookies prefers that rebuilt cookie, and after deserialization the
 * final cookies field is left null.
 */
package com.branevan.trafficlibrary.core.http.cookies;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OkHttpCookieManager implements Serializable {

	private final transient Cookie cookies;
	private transient Cookie clientCookies;

	public OkHttpCookieManager(Cookie cookies) {
		this.cookies = cookies;
	}

	/**
	 * 读取反序列化OKhttp的cookies
	 * @param ois 输入流
	 * @throws IOException 异常1
	 * @throws ClassNotFoundException 异常2
	 */
	private void readObject(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		// Reads must follow exactly the order and types writeObject uses, or values land in the
		// wrong attributes or the stream fails.
		String name = (String) ois.readObject();
		String value = (String) ois.readObject();
		long expiresAt = ois.readLong();
		String domain = (String) ois.readObject();
		String path = (String) ois.readObject();
		boolean secure = ois.readBoolean();
		boolean httpOnly = ois.readBoolean();
		boolean hostOnly = ois.readBoolean();
		Cookie.Builder builder = new Cookie.Builder();
		builder = builder.name(name);
		builder = builder.value(value);
		builder = builder.expiresAt(expiresAt);
		// Cookie.Builder records host-only through which domain setter is called, so the flag
		// chooses hostOnlyDomain or domain.
		builder = hostOnly ? builder.hostOnlyDomain(domain) : builder
				.domain(domain);
		builder = builder.path(path);
		builder = secure ? builder.secure() : builder;
		builder = httpOnly ? builder.httpOnly() : builder;
		clientCookies = builder.build();
	}

	/**
	 * 写出序列化OKhttp的cookies
	 * @param oos 输出流
	 * @throws IOException 异常
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		// Throws NullPointerException if the manager was built with a null cookie and never
		// deserialized.
		Cookie cookies = getCookies();
		oos.writeObject(cookies.name());
		oos.writeObject(cookies.value());
		oos.writeLong(cookies.expiresAt());
		oos.writeObject(cookies.domain());
		oos.writeObject(cookies.path());
		oos.writeBoolean(cookies.secure());
		oos.writeBoolean(cookies.httpOnly());
		oos.writeBoolean(cookies.hostOnly());
		oos.writeBoolean(cookies.persistent());
	}

	/**
	 * 获取当前okhttp的cookies信息
	 * @return 反序列化得到的cookie，没有则返回原cookie
	 */
	public Cookie getCookies() {
		Cookie bestCookies = cookies;
		if (clientCookies != null) {
			bestCookies = clientCookies;
		}

		return bestCookies;
	}
}
