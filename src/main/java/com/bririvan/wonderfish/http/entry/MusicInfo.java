/*
 * Getter-only holder of a track's name and URL as sent by the server.
 */
package com.bririvan.wonderfish.http.entry;

/**
 * One server music track.
 */
public class MusicInfo {
    private String music_name;
    private String music_url;

    public String getMusic_name() {
        return music_name;
    }

    public String getMusic_url() {
        return music_url;
    }
}
