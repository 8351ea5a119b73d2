/*
 * Plain getters and setters over boxed fields, so a value the server leaves out stays null instead
 * of becoming 0. The nested enums give names to server codes: AuthStatus and DriverStatus carry
 * the number that auditStatus and driverStatus are compared against through getState. WorkStatus
 * has no number and is held in UserCacheModel, apart from this record. UserCacheModel.isLogin
 * needs both uid and token to be non-empty, and VenusHttpClientHelper sends token as a request
 * header.
 */
package com.bralevex.library.baselibrary.entity;

/**
 * The driver as the server describes it and the app caches it (UserCacheModel). A Java bean, so
 * Kotlin callers may write both {@code user.uid} and {@code user.getUid()}.
 */
public class UserEntity {

    private String uid;
    private String token;
    private String cityCode;
    private Integer driverStatus;
    private String driverStatusShow;
    /**
     * Holds an AuthStatus code from 0 to 3; UserCacheModel treats only 2 as authenticated.
     */
    private Integer auditStatus;
    private String carNo;
    private String rideTypeCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(Integer driverStatus) {
        this.driverStatus = driverStatus;
    }

    public String getDriverStatusShow() {
        return driverStatusShow;
    }

    public void setDriverStatusShow(String driverStatusShow) {
        this.driverStatusShow = driverStatusShow;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRideTypeCode() {
        return rideTypeCode;
    }

    public void setRideTypeCode(String rideTypeCode) {
        this.rideTypeCode = rideTypeCode;
    }

    /** The driver's registration audit (auditStatus). */
    public enum AuthStatus {
        /**
         * Each code equals its ordinal here, yet UserCacheModel compares by getState, so the
         * constructor argument is what must match the server.
         */
        NO_AUTH(0), AUTH_PROCESSING(1), AUTH_SUCCESS(2), AUTH_FAIL(3);

        private final int state;

        AuthStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /** The driver's account state (driverStatus); any other value from the server is not NORMAL. */
    public enum DriverStatus {
        NORMAL(1);

        private final int state;

        DriverStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /** Whether the driver takes orders; the switch maps index these by ordinal. */
    public enum WorkStatus {
        /**
         * UserCacheModel starts workStatus at OFFLINE and resets it to OFFLINE.
         */
        ONLINE, OFFLINE, ON_SERVICE, UNKNOWN_PASSIVE, UNKNOWN_INITIATIVE
    }
}
