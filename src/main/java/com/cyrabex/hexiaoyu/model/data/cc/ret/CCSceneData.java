/*
 * Describes a scene by name plus nested parameters. The constructor takes the flat arguments and
 * passes all but the name into a new SceneParams, so callers never build SceneParams themselves.
 * Only the name and the params object have getters.
 */
package com.cyrabex.hexiaoyu.model.data.cc.ret;

public class CCSceneData {
    private String sceneName;
    private SceneParams params;

    /**
     * Argument order differs between the two constructors: type, subject and moduleIndex come
     * after isFinish here and also in SceneParams, but campId and courseId lead in both.
     */
    public CCSceneData(String sceneName, long campId, long courseId, boolean isFinish,int type,String subject,int moduleIndex) {
        this.sceneName = sceneName;
        this.params = new SceneParams(campId,courseId,isFinish,type,subject,moduleIndex);
    }

    public String getSceneName() {
        return sceneName;
    }

    public SceneParams getParams() {
        return params;
    }

    /**
     * Package-private inner class holding the camp, course, finish flag, type, subject and module
     * index, each set once by its constructor.
     */
    class SceneParams {
        private String collectionType;
        private int type;
        private long campId;
        private long courseId;
        private boolean isFinish;
        private String subject;
        private int moduleIndex;

        public SceneParams(long campId, long courseId, boolean isFinish,int type,String subject,int moduleIndex) {
            this.campId = campId;
            this.courseId = courseId;
            this.isFinish = isFinish;
            this.type = type;
            this.subject = subject;
            this.moduleIndex = moduleIndex;
        }
    }
}
