/*
 * Getter-only holder for the latest-version reply; the field names mirror the reply's keys, so the
 * values can only be filled by reflection-based parsing such as Gson.
 */
package com.bririvan.wonderfish.http.entry;

/**
 * Latest app version from /common/latest_version; version_desc holds lines separated by "&&".
 */
public class AppVersionInfo {
    /**
     * Plain ints, so a key missing from the reply leaves 0 instead of null.
     */
    private int version_code;
    private int force_version_code;
    private String version_name;
    /**
     * Kept as one raw string; splitting on "&&" is left to the reader of this value.
     */
    private String version_desc;
    private String download_link;
    private String create_time;

    public int getVersion_code() {
        return version_code;
    }

    public int getForce_version_code() {
        return force_version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public String getDownload_link() {
        return download_link;
    }

    public String getCreate_time() {
        return create_time;
    }
}
