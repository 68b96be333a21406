/*
 * Holds the settings for one video recording, filled through setters that each return this so
 * calls can be chained after create(). Bit rate, sample rate, codec and file format start at -1,
 * the audio source starts as the microphone and the video source as the camera. The name generator
 * and camcorder profile selector start as the default classes of this package, the latter with no
 * quality list. The duration is kept with its own unit and only converted when durationInMillis()
 * is read.
 */
package com.webank.mbank.wecamera.video.config;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.video.RecordListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordConfig {
    private VideoNameGenerator mVideoNameGenerator = new DefaultVideoNameGenerator();
    private RecordListener mRecordListener;
    private FeatureSelector<CamcorderProfile> mCamcorderProfileSelector = new WeCamcorderConfigSelector();
    private int videoBitRate = -1;

    private int audioSampleRate = -1;

    private int videoCodec = -1;

    private int fileFormat = -1;


    private long recordDuration;
    private TimeUnit recordDurationUnit;
    private String outDir;
    private FeatureSelector<Size> videoFrameSize;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int videoSource = MediaRecorder.VideoSource.CAMERA;
    private FeatureSelector<String> focusMode;
    /**
     * Extra operations added through addRecordConfig, kept in the order they were first added.
     */
    private List<ConfigOperate> mConfigOperates = new ArrayList<>();

    public void addRecordConfig(ConfigOperate configOperate) {
        // Null is dropped, and an operation already present by equals() is not added a second
        // time, so each one appears once.
        if (configOperate != null && !mConfigOperates.contains(configOperate)) {
            mConfigOperates.add(configOperate);
        }
    }

    public FeatureSelector<String> focusMode() {
        return focusMode;
    }

    public RecordConfig focusMode(FeatureSelector<String> focusSelector) {
        focusMode = focusSelector;
        return this;
    }

    public int audioSource() {
        return audioSource;
    }

    public RecordConfig audioSource(int audioSource) {
        this.audioSource = audioSource;
        return this;
    }

    public int videoSource() {
        return videoSource;
    }

    public RecordConfig videoSource(int videoSource) {
        this.videoSource = videoSource;
        return this;
    }

    public List<ConfigOperate> configOperates() {
        // This returns the live list, so changes a caller makes to it also change this config.
        return mConfigOperates;
    }

    public FeatureSelector<Size> videoFrameSize() {
        return videoFrameSize;
    }

    public RecordConfig videoFrameSize(FeatureSelector<Size> videoFrameSize) {
        this.videoFrameSize = videoFrameSize;
        return this;
    }

    public int videoCodec() {
        return videoCodec;
    }

    public RecordConfig videoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
        return this;
    }

    public int fileFormat() {
        return fileFormat;
    }

    public RecordConfig fileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
        return this;
    }

    public int videoBitRate() {
        return videoBitRate;
    }

    public RecordConfig videoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
        return this;
    }

    public VideoNameGenerator videoNameGenerator() {
        return mVideoNameGenerator;
    }

    public RecordConfig videoNameGenerator(VideoNameGenerator generator) {
        // A null generator is ignored and the previous one kept, so videoNameGenerator() never
        // returns null.
        if (generator != null) {
            mVideoNameGenerator = generator;
        }
        return this;
    }

    public int audioSampleRate() {
        return audioSampleRate;
    }

    public RecordConfig audioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
        return this;
    }


    public RecordListener recordListener() {
        return mRecordListener;
    }

    public RecordConfig recordListener(RecordListener recordListener) {
        this.mRecordListener = recordListener;
        return this;
    }


    public FeatureSelector<CamcorderProfile> camcorderProfileSelector() {
        return this.mCamcorderProfileSelector;
    }

    public RecordConfig camcorderProfileSelector(FeatureSelector<CamcorderProfile> camcorderProfileSelector) {
        // Unlike the name generator, null is stored here as given.
        this.mCamcorderProfileSelector = camcorderProfileSelector;
        return this;
    }

    /**
     * Set record video duration.
     * > 0 means record video time is set.
     *
     * @param duration the record length.
     * @return this object.
     */
    public RecordConfig duration(long duration) {
        // The plain overload reads the value as milliseconds.
        return duration(duration, TimeUnit.MILLISECONDS);
    }

    /**
     * Set record video duration.
     * > 0 means record video time is set.
     *
     * @param duration the record length.
     * @param unit     the unit of time duration
     * @return this object.
     */
    public RecordConfig duration(long duration, TimeUnit unit) {
        // Zero is accepted; only negative values throw.
        if (duration < 0) {
            throw new IllegalArgumentException("recordDuration must > 0");
        }
        this.recordDuration = duration;
        this.recordDurationUnit = unit;
        return this;
    }

    public long durationInMillis() {
        // Uses the stored unit, so duration() must have been called first; for example duration(2,
        // TimeUnit.SECONDS) gives 2000 here, and values too large for milliseconds saturate at
        // Long.MAX_VALUE.
        return TimeUnit.MILLISECONDS.convert(recordDuration, recordDurationUnit);
    }


    public String outDir() {
        return outDir;
    }

    public RecordConfig outDir(String outDir) {
        this.outDir = outDir;
        return this;
    }


    public static RecordConfig create() {
        return new RecordConfig();
    }

}
