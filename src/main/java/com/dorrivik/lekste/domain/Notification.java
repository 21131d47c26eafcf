package com.dorrivik.lekste.domain;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An inbox message, read from the backend and kept in the local database. id is the local row,
 * apiId the backend's id (0 while the backend has not created it yet).
 */
@Entity
public class Notification {

    @PrimaryKey(autoGenerate = true)
    @JsonIgnore
    private Integer id;
    @JsonProperty("ID")
    private Integer apiId;
    @JsonProperty("Date")
    private String date;
    /**
     * A NotificationStatus value.
     */
    @JsonProperty("Status")
    private Integer status;
    @JsonProperty("Message")
    private String message;
    /**
     * A message is new until the inbox is left; the inbox clears it for seen ones as they arrive.
     */
    @JsonIgnore
    private boolean isNew = true;
    @JsonIgnore
    private boolean sent;
    @JsonIgnore
    private boolean deleted;
    @Ignore
    @JsonIgnore
    private boolean checked;

    public Notification() {
    }

    @Ignore
    public Notification(Integer apiId, String date, Integer status, String message) {
        this.apiId = apiId;
        this.date = date;
        this.status = status;
        this.message = message;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getApiId() {
        return apiId;
    }

    public void setApiId(Integer apiId) {
        this.apiId = apiId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @JsonIgnore
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @JsonIgnore
    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @JsonIgnore
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @JsonIgnore
    public boolean isSeen() {
        return status != null && status == NotificationStatus.Seen.getValue();
    }

    @JsonIgnore
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
