// Stand-in for the Instamojo payment SDK (instamojo.library), written from the app's calls.
package instamojo.library;

public interface InstapayListener {
    void onSuccess(String response);
    void onFailure(int code, String reason);
}
