package com.zenlebex.timetable.model;

import java.io.Serializable;

/**
 * What the academic (EAS) login screen collected for one import: the target to import, the
 * student's id and password, the verification code with its session, and the EAS system id.
 */
public class AcademicAuthInfo implements Serializable {

    private final Targets target;
    private final String userid;
    private final String password;
    private final String vcode;
    private final String sessionId;
    private final String easId;

    public AcademicAuthInfo(Targets target, String userid, String password, String vcode, String sessionId, String easId) {
        this.target = target;
        this.userid = userid;
        this.password = password;
        this.vcode = vcode;
        this.sessionId = sessionId;
        this.easId = easId;
    }

    public Targets getTarget() {
        return target;
    }

    public String getUserid() {
        return userid;
    }

    public String getPassword() {
        return password;
    }

    public String getVcode() {
        return vcode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEasId() {
        return easId;
    }
}
