/*
 * Holds the reply to a speech-to-text task query. A top-level Response wraps a Data part with the
 * task's id, status, result text and error message, an Error part with a code and message, and a
 * request id. The field names keep their capitals as they stand, and the class has only plain
 * getters and setters with no checks.
 */
package com.music.bdaiyi.editor.entity;

/**
 * 转文字任务查询回传model
 */
public class ToTextQueryBackModel {


    /**
     * Response is null until it is set, so a caller that reaches Data or Error must check each
     * level on the way down.
     */
    private ResponseModel Response;


    public ResponseModel getResponse() {
        return Response;
    }

    public void setResponse(ResponseModel response) {
        Response = response;
    }

    public static class ResponseModel {
        private DataModel Data;

        private ErrorModel Error;

        private String RequestId;


        public DataModel getData() {
            return Data;
        }

        public ErrorModel getError() {
            return Error;
        }


        public String getRequestId() {
            return RequestId;
        }

        public void setData(DataModel data) {
            Data = data;
        }

        public void setError(ErrorModel error) {
            Error = error;
        }

        public void setRequestId(String requestId) {
            RequestId = requestId;
        }

        /**
         * Status and TaskId are primitives and read as 0 when never set, so a status of 0 can't be
         * told apart from a missing one. ErrorMsg and Result stay null until set.
         */
        public static class DataModel {

            private String ErrorMsg;

            private String Result;

            private int Status;

            private long TaskId;


            public String getErrorMsg() {
                return ErrorMsg;
            }

            public String getResult() {
                return Result;
            }

            public int getStatus() {
                return Status;
            }

            public long getTaskId() {
                return TaskId;
            }

            public void setErrorMsg(String errorMsg) {
                ErrorMsg = errorMsg;
            }

            public void setResult(String result) {
                Result = result;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public void setTaskId(long taskId) {
                TaskId = taskId;
            }
        }

        /**
         * ErrorModel has the same shape as the ErrorModel in ToTextRequestBackModel but is a
         * separate class, so an instance of one can't be passed where the other is expected.
         */
        public static class ErrorModel {
            private String Code;
            private String Message;

            public String getCode() {
                return Code;
            }

            public String getMessage() {
                return Message;
            }

            public void setCode(String code) {
                Code = code;
            }

            public void setMessage(String message) {
                Message = message;
            }
        }
    }


}
