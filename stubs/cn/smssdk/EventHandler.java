// Stand-in for SMSSDK (MobTech SMS verification), which no registry here serves: only what the app calls.
package cn.smssdk;

/** Told the outcome of each SMSSDK call: event, result and the call's data or Throwable. */
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
