package unnamed;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Runs a shell command and waits for it; returns its exit code, or -1 when it cannot run. */
public class ShellUtils {
  private static final Logger LOG = LoggerFactory.getLogger("ShellUtils");

  public static int exec(String cmd, boolean root) {
    try {
      Process process = new ProcessBuilder(root ? "su" : "sh", "-c", cmd).redirectErrorStream(true).start();
      process.getOutputStream().close();
      return process.waitFor();
    } catch (IOException | InterruptedException e) {
      LOG.warn("exec " + cmd + ": " + e);
      return -1;
    }
  }
}
