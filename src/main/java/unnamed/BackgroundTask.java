package unnamed;

import java.io.IOException;

/** Work for MainApp's task executor: call() runs off the main thread, the result comes back on it. */
public interface BackgroundTask<T> {
  T call() throws IOException;

  void onSuccess(T result);

  void onError(Throwable e);
}
