/*
 * Stand-in for the Sunmi POS printer's service interface (woyou.aidlservice.jiuiv5), which no
 * registry serves: only the calls this app makes.
 */
package woyou.aidlservice.jiuiv5;

interface ICallback {
    void onRunResult(boolean isSuccess);

    void onReturnString(String result);

    void onRaiseException(int code, String msg);
}
