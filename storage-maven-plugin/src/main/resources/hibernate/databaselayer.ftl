package ${package}.api;

import java.io.InputStream;
import java.util.Properties;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * The one SessionFactory, built from /hibernate.cfg.xml and /properties/database.properties.
 */
public class DatabaseLayer {

	private static SessionFactory sessionFactory;

	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			Properties properties = new Properties();
			try (InputStream in = DatabaseLayer.class.getResourceAsStream("/properties/database.properties")) {
				properties.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read /properties/database.properties", e);
			}
			sessionFactory = new Configuration().configure("/hibernate.cfg.xml").addProperties(properties)
					.buildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Runs the work in a session and transaction of its own, committed when the work returns.
	 */
	public static <T> T execute(Function<Session, T> work) {
		Session session = getSessionFactory().openSession();
		Transaction transaction = session.beginTransaction();
		try {
			T result = work.apply(session);
			transaction.commit();
			return result;
		} catch (RuntimeException e) {
			transaction.rollback();
			throw e;
		} finally {
			session.close();
		}
	}
}
