package com.webank.facelight.ui;

import android.os.Handler;
import android.os.Looper;

import com.webank.normal.tools.WLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one verification. setCurrentStep takes effect at once on any thread; the step's
 * listener call runs on the main thread. A listener that returns true moves the flow on by
 * itself: after PREVIEW comes FINDFACE. ERROR means the risk control count was exceeded.
 *
 * In ACT mode the actions come from the active type string, one digit per action in order:
 * 1 blink, 2 open the mouth, 3 shake the head. Without a usable digit the user blinks.
 */
public class FaceVerifyStatus {
    private static final String TAG = "FaceVerifyStatus";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public enum Mode {
        REFLECTION,
        ACT,
        NUM
    }

    public enum Step {
        PREVIEW,
        FINDFACE,
        ACTPREPARE,
        LIVEPREPARE,
        FACELIVE,
        ACTIVEDETECT,
        READNUM,
        UPLOAD,
        ERROR,
        OUTOFTIME,
        FINISHED
    }

    public enum ActType {
        BLINKING,
        OPENMOUTH,
        SHAKEHEAD
    }

    public interface StepListener {
        boolean onPreview();

        boolean onFindFace();

        boolean onFaceInRect();

        boolean onFaceStable();

        boolean onActPrepare();

        boolean onActiveDetect();

        boolean onActiveDetectDone();

        boolean onUpload();

        boolean onOutOfTime();

        boolean onControlExceeded();

        boolean onFinished();
    }

    public interface ActionListener {
        boolean onBlink();

        boolean onOpenMouth();

        boolean onShakeHead();
    }

    private final StepListener stepListener;
    private final ActionListener actionListener;
    private volatile Step currentStep;
    private volatile long stepStartTime;
    private volatile boolean actionStarted;
    private final List<ActType> actTypes = new ArrayList<>();
    private volatile int actIndex;

    public FaceVerifyStatus(StepListener stepListener, ActionListener actionListener) {
        this.stepListener = stepListener;
        this.actionListener = actionListener;
    }

    public Step getCurrentStep() {
        return currentStep;
    }

    /**
     * When the current step, or the current action within ACTIVEDETECT, began.
     */
    public long getStepStartTime() {
        return stepStartTime;
    }

    public void setCurrentStep(final Step step) {
        WLogger.d(TAG, "step " + currentStep + " -> " + step);
        currentStep = step;
        stepStartTime = System.currentTimeMillis();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(step);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(step);
                }
            });
        }
    }

    private void dispatch(Step step) {
        switch (step) {
            case PREVIEW:
                if (stepListener.onPreview() && currentStep == Step.PREVIEW) {
                    setCurrentStep(Step.FINDFACE);
                }
                break;
            case FINDFACE:
                stepListener.onFindFace();
                break;
            case ACTPREPARE:
                stepListener.onActPrepare();
                break;
            case ACTIVEDETECT:
                stepListener.onActiveDetect();
                break;
            case UPLOAD:
                stepListener.onUpload();
                break;
            case ERROR:
                stepListener.onControlExceeded();
                break;
            case OUTOFTIME:
                stepListener.onOutOfTime();
                break;
            case FINISHED:
                stepListener.onFinished();
                break;
            default:
                // LIVEPREPARE, FACELIVE and READNUM belong to the REFLECTION and NUM modes, which
                // have no step handlers.
                break;
        }
    }

    public boolean isActionStarted() {
        return actionStarted;
    }

    public void setActionStarted(boolean actionStarted) {
        this.actionStarted = actionStarted;
    }

    public void setActivityTypes(String activityTypes) {
        actTypes.clear();
        if (activityTypes != null) {
            for (char c : activityTypes.toCharArray()) {
                if (c == '1') {
                    actTypes.add(ActType.BLINKING);
                } else if (c == '2') {
                    actTypes.add(ActType.OPENMOUTH);
                } else if (c == '3') {
                    actTypes.add(ActType.SHAKEHEAD);
                }
            }
        }
        if (actTypes.isEmpty()) {
            WLogger.w(TAG, "no usable active type in " + activityTypes + ", blink");
            actTypes.add(ActType.BLINKING);
        }
    }

    /**
     * Starts the first action.
     */
    public void startActionDetect() {
        actIndex = 0;
        startAction();
    }

    private void startAction() {
        stepStartTime = System.currentTimeMillis();
        switch (getCurrentActType()) {
            case OPENMOUTH:
                actionListener.onOpenMouth();
                break;
            case SHAKEHEAD:
                actionListener.onShakeHead();
                break;
            default:
                actionListener.onBlink();
                break;
        }
    }

    public ActType getCurrentActType() {
        return actTypes.isEmpty() ? ActType.BLINKING : actTypes.get(Math.min(actIndex, actTypes.size() - 1));
    }

    /**
     * The best photo is taken during the first action.
     */
    public boolean needBestPhoto() {
        return actIndex == 0;
    }

    /**
     * The current action passed: the next one starts, or after the last the flow goes to UPLOAD.
     */
    public void onActFinished() {
        if (currentStep != Step.ACTIVEDETECT) {
            return;
        }
        if (actIndex + 1 < actTypes.size()) {
            actIndex++;
            startAction();
        } else {
            stepListener.onActiveDetectDone();
            setCurrentStep(Step.UPLOAD);
        }
    }
}
