/*
 * Named task id strings, each the "task_" prefix followed by a number, held as constants with no
 * state or behaviour.
 */
package net.milalio.milalio.entity;

public class TaskConstant {
    /**
     *  当日可领奖的任务
     */
    public static final String TASK_205 = "task_205";
    //公共主页分享
    public static final String TASK_204 = "task_204";
    //个人主页分享
    public static final String TASK_206 = "task_206";
    //签到任务
    public static final String TASK_213 = "task_213";
    //每日第一条评论
    public static final String TASK_214 = "task_214";
    //每日第一条发帖
    public static final String TASK_215 = "task_215";
    //每日第一条点赞
    public static final String TASK_216 = "task_216";
}
