// Stand-in for IdealRecorder's StatusListener: the recorder's callbacks, all called on the main
// thread. Each does nothing unless overridden.
package tech.oom.idealrecorder;

public abstract class StatusListener {
    public void onStartRecording() {
    }

    public void onRecordData(short[] data, int length) {
    }

    public void onStopRecording() {
    }

    public void onFileSaveSuccess(String fileUri) {
    }

    public void onFileSaveFailed(String error) {
    }

    public void onRecordError(int code, String errorMsg) {
    }
}
