/*
 * Mutable holder for the parts of one dependency coordinate plus its configuration prefix. create
 * and the setters do no validation, and each setter returns this, so GAVParser can fill every
 * field in one chained expression.
 */
package com.android.alipay.dependency.gav;

/**
 * 表示MavenGAV
 */
public class Gav {
    private String group;
    private String artifact;
    /**
     * Stays null when the coordinate has only three fields.
     */
    private String classifier;
    /**
     * Holds the version with any '@' suffix already removed by GAVParser.
     */
    private String version;
    /**
     * Holds the text before the opening quote, including any trailing space.
     */
    private String configuration;

    public static Gav create() {
        return new Gav();
    }


    public String getConfiguration() {
        return configuration;
    }

    public Gav setConfiguration(String configuration) {
        this.configuration = configuration;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public Gav setGroup(String group) {
        this.group = group;
        return this;
    }

    public String getArtifact() {
        return artifact;
    }

    public Gav setArtifact(String artifact) {
        this.artifact = artifact;
        return this;
    }

    public String getClassifier() {
        return classifier;
    }

    public Gav setClassifier(String classifier) {
        this.classifier = classifier;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public Gav setVersion(String version) {
        this.version = version;
        return this;
    }
}
