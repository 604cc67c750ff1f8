package ${package}.process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ${package}.utils.Interceptor;

/**
 * Base of the storage processes: calls every registered interceptor around each operation.
 */
public abstract class AbstractProcess {

	private static final List<Interceptor> interceptors = new CopyOnWriteArrayList<Interceptor>();

	public static void addInterceptor(Interceptor interceptor) {
		interceptors.add(interceptor);
	}

	protected void before(String operation, Object... arguments) {
		for (Interceptor interceptor : interceptors) {
			interceptor.before(operation, arguments);
		}
	}

	protected void after(String operation, Object result) {
		for (Interceptor interceptor : interceptors) {
			interceptor.after(operation, result);
		}
	}
}
