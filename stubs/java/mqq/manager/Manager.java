// Stand-in for the host chat app's manager type, what AppRuntime.getManager(int) hands out.
package mqq.manager;

public interface Manager {
}
