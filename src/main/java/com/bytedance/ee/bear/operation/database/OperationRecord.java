package com.bytedance.ee.bear.operation.database;

/** One operation on a document to report: which document, what was done, where and when. */
public class OperationRecord {
    private final String eventUuid;
    private final int objType;
    private final String token;
    private final String operateName;
    private final int operateScene;
    private final Long operateTime;

    public OperationRecord(String eventUuid, int objType, String token, String operateName, int operateScene, Long operateTime) {
        this.eventUuid = eventUuid;
        this.objType = objType;
        this.token = token;
        this.operateName = operateName;
        this.operateScene = operateScene;
        this.operateTime = operateTime;
    }

    public String getEventUuid() {
        return eventUuid;
    }

    public int getObjType() {
        return objType;
    }

    public String getToken() {
        return token;
    }

    public String getOperateName() {
        return operateName;
    }

    public int getOperateScene() {
        return operateScene;
    }

    public Long getOperateTime() {
        return operateTime;
    }
}
