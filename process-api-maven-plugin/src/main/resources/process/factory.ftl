package ${package};

import java.io.InputStream;
import java.util.Properties;

import ${package}.security.DefaultLoginHandler;
import ${package}.security.DefaultSessionHandler;
import ${package}.security.ILoginHandler;
import ${package}.security.ISessionHandler;

/**
 * Entry point of the API: the implementation is the class named by key "class" in the classpath
 * resource /properties/factory.properties.
 */
public abstract class Factory {

	private static Factory instance;

	private final ISessionHandler sessionHandler = new DefaultSessionHandler();
	private final ILoginHandler loginHandler = new DefaultLoginHandler();

	public static synchronized Factory getInstance() {
		if (instance == null) {
			try (InputStream in = Factory.class.getResourceAsStream("/properties/factory.properties")) {
				Properties properties = new Properties();
				properties.load(in);
				instance = (Factory) Class.forName(properties.getProperty("class")).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot create the factory of /properties/factory.properties", e);
			}
		}
		return instance;
	}

	public abstract <T> T getFactory(Class<T> type);

	public ISessionHandler getSessionHandler() {
		return sessionHandler;
	}

	public ILoginHandler getLoginHandler() {
		return loginHandler;
	}
}
