/*
 * Row type for the playlist table, where each field maps to the column named by its @Property.
 * music_id is both @Unique and indexed, so at most one row can hold a given non-null music_id and
 * lookups by it use the index. The id stays null until an insert assigns it.
 */
package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A playlist entry. music_type: 1 服务器音乐列表, 2 梵心阁下载的素材, 3 本地文件(music_url为本地路径),
 * 4 用户输入的网络地址.
 */
@Entity
public class MusicCacheInfo {

    @Id(autoincrement = true)
    private Long id;

    @Property(nameInDb = "music_id")
    @Unique
    @Index
    private String music_id;

    /**
     * An int, so an object built with the empty constructor reads 0 here until set, and 0 is none
     * of the types listed above.
     */
    @Property(nameInDb = "music_type")
    private int music_type;

    @Property(nameInDb = "music_name")
    private String music_name;

    @Property(nameInDb = "music_url")
    private String music_url;

    public MusicCacheInfo(Long id, String music_id, int music_type,
            String music_name, String music_url) {
        this.id = id;
        this.music_id = music_id;
        this.music_type = music_type;
        this.music_name = music_name;
        this.music_url = music_url;
    }

    public MusicCacheInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMusic_id() {
        return this.music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public int getMusic_type() {
        return this.music_type;
    }

    public void setMusic_type(int music_type) {
        this.music_type = music_type;
    }

    public String getMusic_name() {
        return this.music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getMusic_url() {
        return this.music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

}
