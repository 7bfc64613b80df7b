/*
 * Declares the app's main HTTP API as a Retrofit interface, with one relative path per method.
 * Retrofit builds a form-encoded or multipart body from each method's parameters. Each method
 * returns an RxJava 2 Observable, so the request goes out only when something subscribes. The
 * response body becomes the declared bean through the converter of whichever Retrofit creates the
 * proxy. Paths have no leading slash, so they resolve under the base URL's path, and the interface
 * holds no state and sets no call order.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.bean.GanKaoBean;
import com.calnovia.xsxparent.bean.GanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.HandUploadResultBean;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.NewGanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.OnlineHWListBean;
import com.calnovia.xsxparent.bean.PaperCuoTiBean;
import com.calnovia.xsxparent.bean.PublicCuoTiBenBean;
import com.calnovia.xsxparent.bean.PublicLACRenStudy;
import com.calnovia.xsxparent.bean.ServerCodeBean;
import com.calnovia.xsxparent.bean.StudentsBean;
import com.calnovia.xsxparent.bean.SubjectsJiaoCai;
import com.calnovia.xsxparent.bean.SyncTeachJiaoCaiBean;
import com.calnovia.xsxparent.bean.SyncTeachPracticeBean;
import com.calnovia.xsxparent.bean.SyncTeachSubjects;
import com.calnovia.xsxparent.bean.SyncTeachWeiKeBean;
import com.calnovia.xsxparent.bean.VerifyCodeLogin;
import com.calnovia.xsxparent.bean.ZhiDaCheckJiaoCai;
import com.calnovia.xsxparent.widget.ExamCorrectResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ConfigRetrofitService {

    @FormUrlEncoded
    @POST("Api/MacLogin/getCodmsg")
    Observable<Object>  getVerifyCode(@Field("tel") String tel, @Field("type") String type);

    @FormUrlEncoded
    @POST("Api/MacLogin/checkCode")
    Observable<VerifyCodeLogin> login(@Field("tel") String tel, @Field("verify_code") String verify_code);

    @FormUrlEncoded
    @POST("Api/MacLogin/Register")
    Observable<MacLogin> register(@Field("tel") String tel, @Field("name") String name, @Field("grade") String grade, @Field("prov") String prov, @Field("area") String area, @Field("edujson") String edujson, @Field("semester") String semester);


    /**
     * type is an int that Retrofit writes as decimal text, so 2 is sent as type=2.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/maclogin")
    Observable<MacLogin> macLogin(@Field("account") String account, @Field("verify_code") String verifyCode, @Field("type") int type, @Field("accountType") String accountType );

    /**
     * modifyZDEdition, addZDEdition and checkZDEdition all send their Java parameter account as
     * the unum field.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/zd_unum_edit")
    Observable<Object> modifyZDEdition(@Field("unum") String account, @Field("edujson") String edujson,@Field("db_id") String dbId);

    /**
     * 获取微课答疑的视频地址
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_weike_video")
    Observable<Object>  ganKaoVideoUrl(@Field("section_id") String sectionId,@Field("courseId") String courseId,@Field("device_sort") String deviceSort, @Field("db_id") String dbId);


    @FormUrlEncoded
    @POST("Api/MacLogin/zd_unum_add")
    Observable<Object> addZDEdition(@Field("unum") String account, @Field("edujson") String edujson,@Field("db_id") String dbId);

    @FormUrlEncoded
    @POST("Api/MacLogin/get_zd_edition")
    Observable<ZhiDaCheckJiaoCai> checkZDEdition(@Field("unum") String account, @Field("db_id") String dbId);


    /**
     * Sends the same fields as register plus userType, an int written as decimal text.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/add_stu")
    Observable<MacLogin> addPublicStu(@Field("tel") String phone, @Field("name") String stuName, @Field("grade") String grade, @Field("prov") String prov, @Field("area") String area, @Field("edujson") String eduJson,  @Field("userType") int userType, @Field("semester") String semester);



    @FormUrlEncoded
    @POST("Api/MacLogin/del_stu")
    Observable<StudentsBean> deletePublicStu(@Field("tel") String phone, @Field("mac_unum") String accountStu);

    @FormUrlEncoded
    @POST("Api/MacLogin/GetStudentList")
    Observable<StudentsBean> getPublicStuList(@Field("tel") String tel, @Field("userType") int userType);






    /**
     * getZhangJieSubject and getSubjectByGrade post the same path with the same grade field; they
     * differ only in the bean the reply is parsed into.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/grade_get_subject")
    Observable<SyncTeachSubjects> getZhangJieSubject(@Field("grade") String grade);


    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/loadChapter2")
    Observable<GanKaoSyncTeachFirstLevel> getSyncTeachFirstLevel(@Field("subject") String subject, @Field("grade") String grade, @Field("edition") String edition, @Field("mac_unum") String macUnum, @Field("db_id") String dbId);

    @FormUrlEncoded
    @POST("Api/MacLogin/grade_get_subject")
    Observable<SubjectsJiaoCai> getSubjectByGrade(@Field("grade") String grade);

    /**
     * page and limit go out as decimal text. The time range and the three filter strings pass
     * through unchanged, and any null one is left out of the body.
     */
    @FormUrlEncoded
    @POST("Api/OnlineWork/GetOnlineWork")
    Observable<OnlineHWListBean> getOnlineHWList(@Field("unum") String ownNum, @Field("subject") String subject,
                                                 @Field("page") int page, @Field("limit") int limit,
                                                 @Field("start_time") String startTime, @Field("end_time") String endtime,
                                                 @Field("bz_type") String bzType, @Field("ol_type") String olType, @Field("is_finish") String isFinish, @Field("db_id") String dbId);

    /**
     * getExamCuoTiQues and getExamResult both key on exam_id; getExamResult also sends source, as
     * uploadManualCorrect does.
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/get_cuoti_que")
    Observable<PaperCuoTiBean> getExamCuoTiQues(@Field("exam_id") String examId, @Field("db_id") String dbId);

    @FormUrlEncoded
    @POST("Api/Xuekewang/exam_get_ques")
    Observable<ExamCorrectResult> getExamResult(@Field("exam_id") String examId, @Field("source") String source, @Field("db_id") String dbId);

    @FormUrlEncoded
    @POST("Api/Xuekewang/hand_question_result")
    Observable<BaseBean> uploadManualCorrect(@Field("que_id") String queId, @Field("result") String result, @Field("source") String source, @Field("db_id") String dbId);

    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_pharse_subject")
    Observable<SyncTeachSubjects> getGanKaoSubject(@Field("grade") String grade, @Field("db_id") String dbId);


    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_gankao_knol_tree")
    Observable<NewGanKaoSyncTeachFirstLevel> getGanKaoKnolTree(@Field("grade") String grade, @Field("subject") String subject, @Field("db_id") String dbId);

    @FormUrlEncoded
    @POST("Api/Xuekewang/get_hand_question")
    Observable<HandUploadResultBean> getHandQuestion(@Field("exam_id") String examId);



    /**
     * Each MultipartBody.Part in parts is added exactly as the caller built it. Each map entry
     * becomes one more part, named by its key, with the RequestBody as its content.
     */
    @Multipart
    @POST("Api/Xuekewang/upload_reason_img")
    Observable<HandUploadResultBean> uploadReasonImg(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("Api/LearningMachine/wk_record")
    Observable<Object> weiKePlayRecord(@Field("mac_unum") String accountStu, @Field("knol") String knol,
                                             @Field("record_id") String recordId, @Field("grade") String grade, @Field("db_id") String dbid, @Field("subject") String subject);


    @FormUrlEncoded
    @POST("Api/MacData/get_recently_study")
    Observable<PublicLACRenStudy> getPubRecentlyStudy(@Field("mac_unum") String accountStu, @Field("s_time") String startTime,
                                                      @Field("e_time") String eTime, @Field("db_id") String dbId);

    /**
     * Unlike getPubRecentlyStudy, this call sends no db_id field.
     */
    @FormUrlEncoded
    @POST("Api/MacData/get_exam_detail")
    Observable<PublicCuoTiBenBean> getPublicCuoTiBen(@Field("mac_unum") String accountStu, @Field("s_time") String startTime,
                                                     @Field("e_time") String eTime);



    /**
     * Both parameterless GETs send nothing beyond what the client's interceptors add.
     */
    @GET("Api/MacLogin/getJx")
    Observable<ServerCodeBean> getJiaXiao();

    @GET("Api/MacLogin/getEdition_v1")
    Observable<SyncTeachJiaoCaiBean> getEdition_v1();

    /**
     * getEditionV1 posts to the getEdition_v2 path, while getEdition_v1 is the GET on the v1 path.
     */
    @POST("Api/MacLogin/getEdition_v2")
    @FormUrlEncoded
    Observable<SubjectsJiaoCai> getEditionV1(@Field("grade") String grade,@Field("mac_unum") String macUnum, @Field("semester") String semester, @Field("tel") String tel, @Field("db_id") String dbId);


    /**
     * The server sees the annotation names, not the Java names: versionId fills xkw_id and
     * sectionId fills id.
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/questions_v1")
    Observable<SyncTeachPracticeBean> getSyncTeachPractice(@Field("subject") String subject, @Field("grade") String grade, @Field("knol") String knol,@Field("mac_unum") String macUnum, @Field("xkw_id")String versionId, @Field("course_id") String courseId, @Field("id") String sectionId, @Field("db_id") String dbId);


    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_gankao_subject")
    Observable<SyncTeachSubjects> getSyncTeachSubject(@Field("grade") String grade);


    /**
     * On the wire, the parameter name fills gankao_id and subject fills device_sort, because the
     * annotations set the field names.
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/xueke_to_gankao_knol_v1")
    Observable<SyncTeachWeiKeBean> getSyncTeachWeiKe(@Field("no") String no, @Field("id") String sectionId, @Field("gankao_id") String name, @Field("device_sort") String subject, @Field("db_id") String dbId);

}
