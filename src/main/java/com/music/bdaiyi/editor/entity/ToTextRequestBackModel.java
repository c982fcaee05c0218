/*
 * Holds the reply to submitting a speech-to-text task. Response carries Data with the new TaskId,
 * Error with a code and message, and a RequestId. Its layout mirrors ToTextQueryBackModel, but
 * every nested type is its own class, so objects of the two models can't be swapped.
 */
package com.music.bdaiyi.editor.entity;

public class ToTextRequestBackModel {


    private ResponseModel Response;

    public ResponseModel getResponse() {
        return Response;
    }

    public void setResponse(ResponseModel response) {
        Response = response;
    }

    /**
     * Either part of a reply can be null, so check Error before relying on Data.
     */
    public static class ResponseModel {
        /**
         * TaskId任务 ID
         */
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

        public static class DataModel {

            /**
             * TaskId is a primitive long, so a reply whose Data has no TaskId reads as 0 rather
             * than null.
             */
            private long TaskId;


            public long getTaskId() {
                return TaskId;
            }

            public void setTaskId(long taskId) {
                TaskId = taskId;
            }
        }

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
