/*
 * Declares the app's HTTP endpoints as a Retrofit interface in which each method binds one server
 * path to an RxJava Observable of a parsed response bean. Retrofit generates the implementation at
 * runtime, and calling a method only describes the request; the network call runs when the
 * returned Observable is subscribed. Requests take three shapes: URL-encoded forms built from
 * @Field arguments, multipart uploads built from a list of ready-made file parts plus a map of
 * named text parts, and GET requests whose @Query arguments go into the URL. Several paths are
 * declared more than once with different field sets, so the Java overload a caller picks decides
 * which keys the server receives. Nothing here holds state, and no call depends on another having
 * run first.
 */
package com.calnovia.xsxparent.network;

import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.bean.AliCutResult;
import com.calnovia.xsxparent.bean.AppConfig;
import com.calnovia.xsxparent.bean.AreaResult;
import com.calnovia.xsxparent.bean.BaXZuoDaDetail;
import com.calnovia.xsxparent.bean.BaXiangHomeWorkBean;
import com.calnovia.xsxparent.bean.BaseEntity;
import com.calnovia.xsxparent.bean.BoRuoZhiShiDianBean;
import com.calnovia.xsxparent.bean.ClassBean;
import com.calnovia.xsxparent.bean.ClassDetailBean;
import com.calnovia.xsxparent.bean.ClassHwPwBean;
import com.calnovia.xsxparent.bean.ClassHwTopicBean;
import com.calnovia.xsxparent.bean.ClassMemberBean;
import com.calnovia.xsxparent.bean.ConfigBean;
import com.calnovia.xsxparent.bean.DigitalPaperResult;
import com.calnovia.xsxparent.bean.DlsStuBindBean;
import com.calnovia.xsxparent.bean.DocResult;
import com.calnovia.xsxparent.bean.DownPdfBean;
import com.calnovia.xsxparent.bean.ErrorListResult;
import com.calnovia.xsxparent.bean.ErrorSubject;
import com.calnovia.xsxparent.bean.ErrorUrl;
import com.calnovia.xsxparent.bean.ExamNameListResult;
import com.calnovia.xsxparent.bean.ExamPagerDetailResult;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.bean.ExamPracticeRecord;
import com.calnovia.xsxparent.bean.ExamZuoDaResultDetail;
import com.calnovia.xsxparent.bean.ForcastSchoolBean;
import com.calnovia.xsxparent.bean.GanKaoBean;
import com.calnovia.xsxparent.bean.GanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.GetErrorBean;
import com.calnovia.xsxparent.bean.GetGradeBean;
import com.calnovia.xsxparent.bean.GetLoginQrcodeBean;
import com.calnovia.xsxparent.bean.GetSubjectsBean;
import com.calnovia.xsxparent.bean.GetXueBaAjaxBean;
import com.calnovia.xsxparent.bean.GradeBean;
import com.calnovia.xsxparent.bean.GraduateBean;
import com.calnovia.xsxparent.bean.GraduateGradeBean;
import com.calnovia.xsxparent.bean.H5Bean;
import com.calnovia.xsxparent.bean.HWType;
import com.calnovia.xsxparent.bean.HandUploadResultBean;
import com.calnovia.xsxparent.bean.HistoryScoreBean;
import com.calnovia.xsxparent.bean.HwInfoBean;
import com.calnovia.xsxparent.bean.HwListBean;
import com.calnovia.xsxparent.bean.HwPracticeRecord;
import com.calnovia.xsxparent.bean.HwShaiXuanBean;
import com.calnovia.xsxparent.bean.HwTeaListBean;
import com.calnovia.xsxparent.bean.HwZuoDaResultDetail;
import com.calnovia.xsxparent.bean.ItemListAjaxBean;
import com.calnovia.xsxparent.bean.LastExamBean;
import com.calnovia.xsxparent.bean.LastHwBean;
import com.calnovia.xsxparent.bean.LineHWResult;
import com.calnovia.xsxparent.bean.LineSummitResult;
import com.calnovia.xsxparent.bean.MacLogin;
import com.calnovia.xsxparent.bean.MemberBean;
import com.calnovia.xsxparent.bean.MemberBean2;
import com.calnovia.xsxparent.bean.MineInfoBean;
import com.calnovia.xsxparent.bean.MyExamGetPaperBean;
import com.calnovia.xsxparent.bean.MyExamUserInfoBean;
import com.calnovia.xsxparent.bean.MyHWListBean;
import com.calnovia.xsxparent.bean.MyHWReportBean;
import com.calnovia.xsxparent.bean.MyHwUserInfoBean;
import com.calnovia.xsxparent.bean.NewGanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.NoteTotal;
import com.calnovia.xsxparent.bean.OcrEralaResult;
import com.calnovia.xsxparent.bean.PaperCuoTiBean;
import com.calnovia.xsxparent.bean.PaperTypeResult;
import com.calnovia.xsxparent.bean.PracticeRecordMain;
import com.calnovia.xsxparent.bean.ProvCityBean;
import com.calnovia.xsxparent.bean.PublicCuoTiBenBean;
import com.calnovia.xsxparent.bean.PublicLACRenStudy;
import com.calnovia.xsxparent.bean.RemainData;
import com.calnovia.xsxparent.bean.SearchQuestionResult;
import com.calnovia.xsxparent.bean.SearchSchoolBean;
import com.calnovia.xsxparent.bean.SearchStudentBean;
import com.calnovia.xsxparent.bean.ServerCodeBean;
import com.calnovia.xsxparent.bean.StepForwardAnalysisBean;
import com.calnovia.xsxparent.bean.StuInfo;
import com.calnovia.xsxparent.bean.StuZuoDaDataBean;
import com.calnovia.xsxparent.bean.StudentLabel;
import com.calnovia.xsxparent.bean.StudentQuestionListResult;
import com.calnovia.xsxparent.bean.StudentsBean;
import com.calnovia.xsxparent.bean.SubjectResult;
import com.calnovia.xsxparent.bean.SubjectsJiaoCai;
import com.calnovia.xsxparent.bean.SyncTeachPracticeBean;
import com.calnovia.xsxparent.bean.SyncTeachSubjects;
import com.calnovia.xsxparent.bean.SyncTeachWeiKeBean;
import com.calnovia.xsxparent.bean.TargetSchoolBean;
import com.calnovia.xsxparent.bean.TodoMsgBean;
import com.calnovia.xsxparent.bean.TopicDetailResult;
import com.calnovia.xsxparent.bean.TopicMatchResult;
import com.calnovia.xsxparent.bean.TopicResult;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.bean.UserHWResult;
import com.calnovia.xsxparent.bean.VerifyCodeLogin;
import com.calnovia.xsxparent.bean.WeiKeListBean;
import com.calnovia.xsxparent.bean.WorkConfigInfo;
import com.calnovia.xsxparent.bean.YouDaoResult;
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
import retrofit2.http.Query;

/**
 * There are no fields or default methods, so every request detail lives in the annotations.
 * Relative paths are resolved against the base URL of the Retrofit instance that creates this
 * interface. Where two methods name the same path, they differ only in the keys they send or the
 * bean the response is parsed into.
 */
public interface TotalRetrofitService
{
    /**
     * A GET with no query and no body, so the result depends only on the server; the JSON is
     * parsed straight into AreaResult.
     */
    @GET("Api/Xuekewang/get_area_all")
    Observable<AreaResult> getAllArea();

    /**
     * This no-argument getGrade is a GET on Dict/getGrade. It shares its Java name with form
     * overloads that post to Android/Wrong/GetGrade and Api/MacLogin/getGrade, so the number of
     * arguments alone picks the endpoint.
     */
    @GET("Dict/getGrade")
    Observable<GraduateGradeBean> getGrade();

    /**
     * Same shape as getGrade above, on a different dictionary path and parsed into GraduateBean.
     */
    @GET("Dict/getGradeSelect")
    Observable<GraduateBean> getGradeSelect();

    /**
     * Parameterless GET whose response uses the same GetSubjectsBean as the form-based getSubject
     * overloads.
     */
    @GET("Subject/select")
    Observable<GetSubjectsBean> getSubjects();

    @FormUrlEncoded
    @POST("Android/Wrong/GetSubject")
    Observable<GetSubjectsBean> getSubject(@Field("token") String token,
                                           @Field("module") String module,
                                           @Field("school") String school,
                                           @Field("unum") String unum,
                                           @Field("grade") String grade,
                                           @Field("server_code") String server_code,
                                           @Field("start_time") String start_time,
                                           @Field("end_time") String end_time
    );

    /**
     * Same path as the eight-argument version with db_id added; calling with nine arguments, such
     * as getSubject(t, m, s, u, g, c, st, et, id), is the only way to add db_id=id to this
     * request.
     */
    @FormUrlEncoded
    @POST("Android/Wrong/GetSubject")
    Observable<GetSubjectsBean> getSubject(@Field("token") String token,
                                           @Field("module") String module,
                                           @Field("school") String school,
                                           @Field("unum") String unum,
                                           @Field("grade") String grade,
                                           @Field("server_code") String server_code,
                                           @Field("start_time") String start_time,
                                           @Field("end_time") String end_time,
                                           @Field("db_id") String db_id
    );

    /**
     * 区域搜索，错题本-成绩
     */
    @FormUrlEncoded
    @POST("Android/Wrong/GetGrade")
    Observable<GetGradeBean> getGrade(@Field("token") String token,
                                      @Field("module") String module,
                                      @Field("school") String school,
                                      @Field("unum") String unum,
                                      @Field("server_code") String server_code

    );

    /**
     * 区域搜索，错题本-成绩
     */
    @FormUrlEncoded
    @POST("Android/Wrong/GetGrade")
    Observable<GetGradeBean> getGrade(@Field("token") String token,
                                      @Field("module") String module,
                                      @Field("school") String school,
                                      @Field("unum") String unum,
                                      @Field("server_code") String server_code,
                                      @Field("db_id") String db_id
    );

    /**
     * Paged list: page and limit are ints, turned into decimal text in the form, so page 2 with
     * limit 20 sends page=2&limit=20. Being primitives they can never be null, so both keys are
     * sent on every call, unlike the String fields.
     */
    @FormUrlEncoded
    @POST("Android/Wrong/GetError")
    Observable<GetErrorBean> getError(@Field("token") String token,
                                      @Field("module") String module,
                                      @Field("school") String school,
                                      @Field("unum") String unum,
                                      @Field("grade") String grade,
                                      @Field("subject") String subject,
                                      @Field("server_code") String server_code,
                                      @Field("start_time") String start_time,
                                      @Field("end_time") String end_time,
                                      @Field("page") int page,
                                      @Field("limit") int limit
    );

    /**
     * A POST with no form encoding and no parameters, so Retrofit sends an empty body. The
     * response is parsed as a BaseEntity wrapping a list of ErrorSubject, which relies on the
     * converter receiving this full generic return type.
     */
    @POST("Home/index")
    Observable<BaseEntity<List<ErrorSubject>>> getError();

    /**
     * One of several login overloads. Java picks by argument count: five Strings here post to
     * Home/Login/Login, two go to checkCode, and three or four go to Login/login, each with its
     * own key set and response bean.
     */
    @FormUrlEncoded
    @POST("Home/Login/Login")
    Observable<UserBean> login(@Field("phone") String phone,
                               @Field("password") String password,
                               @Field("type") String type,
                               @Field("device") String device,
                               @Field("server_code") String server_code);


    /**
     * The second argument is sent under the key tel; only the annotation names reach the server,
     * so callers must keep the order type, phone, server_code.
     */
    @FormUrlEncoded
    @POST("Home/Login/GetCode")
    Observable<BaseBean> getCode(@Field("type") String type, @Field("tel") String phone, @Field("server_code") String server_code);

    /*********************************        xsx        *******************************/

    @FormUrlEncoded
    @POST("Work/getWorkList")
    Observable<ClassDetailBean> getWorkList(@Field("grade") String grade,
                                            @Field("class") String clazz,
                                            @Field("type") String type,
                                            @Field("subject") String subject,
                                            @Field("page") int page,
                                            @Field("page_limit") int page_limit
    );


    /**
     * Identifies one piece of online work for one student by work_id and unum, with type choosing
     * the kind of result; the response shares the LineHWResult bean with doMyOnlineWork.
     */
    @FormUrlEncoded
    @POST("Api/OnlineWork/getWorkCorrectResult")
    Observable<LineHWResult> getWorkCorrectResult(@Field("work_id") String work_id, @Field("unum") String unum, @Field("type") String type);

    /**
     * Sends only work_id and parses into the same LineHWResult as getWorkCorrectResult, so both
     * calls depend on one bean shape.
     */
    @FormUrlEncoded
    @POST("Api/OnlineWork/doMyOnlineWork")
    Observable<LineHWResult> doMyOnlineWork(@Field("work_id") String work_id);

    /**
     * 错题本 保存（收藏）错题
     * ids 试题ID
     * work_id 作业ID
     * tmp_id 模版ID（作业编号）
     * ids(试题ID），以英文逗号分隔
     */

    @Multipart
    @POST("ErrorWork/saveErrorWork")
    Observable<BaseEntity> saveErrorWork(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * 错题本删除错题
     */
    @FormUrlEncoded
    @POST("ErrorWork/deleteErrorWork")
    Observable<Object> deleteErrorWork(@Field("ids") String ids);

    /**
     * 错题本下载错题
     * id 错题本ID
     * ques_num 大题顺序
     * answer 	是附带答案，1 带答案，0 不带答案
     * <p>
     * 相互覆盖
     */
    @FormUrlEncoded
    @POST("ErrorWork/printErrorWork")
    Observable<DownPdfBean> downErrorPDF(@Field("ids") String ids, @Field("ques_num") String ques_num, @Field("answer") String answer);

    /**
     * 错题本  已打印过的 错题 列表，可按着 ids 打印
     */
    @FormUrlEncoded
    @POST("ErrorWork/list")
    Observable<ErrorListResult> getErrorList(@Field("subject") String subject, @Field("source") String source, @Field("time") String time, @Field("is_print") String is_print, @Field("page_limit") String pageLimit, @Field("page") String page);

    /**
     * Parameterless POST with an empty body; the reply is a BaseEntity wrapping a list of
     * ConfigBean.
     */
    @POST("config/getErrorWorkTimeConfig")
    Observable<BaseEntity<List<ConfigBean>>> getErrorWorkTimeConfig();

    /**
     * Same empty-body POST and the same BaseEntity of ConfigBean list as the time config call, on
     * its own path.
     */
    @POST("config/getErrorWorkSourceConfig")
    Observable<BaseEntity<List<ConfigBean>>> getErrorWorkSourceConfig();
    /*****************************************************************************/

    @FormUrlEncoded
    @POST("work/getReportUrl")
    Observable<H5Bean> getH5ReportUrl(@Field("tab") String tab, @Field("data") String data);

    /**
     * GET with no parameters; the available work types come back as one HWType bean.
     */
    @GET("Work/getWorkTypeList")
    Observable<HWType> getWorkTypeList();


    /**
     * Posts a new work item as twelve String fields, so numeric values such as question_sum or
     * scores must be formatted as text by the caller, and any null argument drops that key from
     * the form. The clazz parameter is sent under the key class because class is a reserved word
     * in Java.
     */
    @FormUrlEncoded
    @POST("work/post")
    Observable<BaseEntity> appWorkInfoPost(@Field("question_sum")
                                                   String question_sum,
                                           @Field("title")
                                                   String title,
                                           @Field("bz_type")
                                                   String bz_type,
                                           @Field("subject")
                                                   String subject,
                                           @Field("class")
                                                   String clazz,
                                           @Field("scores")
                                                   String scores,
                                           @Field("start_time")
                                                   String start_time,
                                           @Field("end_time")
                                                   String end_time,
                                           @Field("who_correct")
                                                   String who_correct,
                                           @Field("is_add_score")
                                                   String is_add_score,
                                           @Field("is_allow_patch")
                                                   String is_allow_patch,
                                           @Field("grade")
                                                   String grade
    );


    @Multipart
    @POST("Question/post")
    Observable<BaseEntity> appzuoyePost(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * The classId argument is sent under class; the four keys come back as filter data in
     * ClassHwPwBean.
     */
    @FormUrlEncoded
    @POST("Work/getWorkSearchInfo")
    Observable<ClassHwPwBean> getDataDict(@Field("tel") String tel,
                                          @Field("class") String classId,
                                          @Field("grade") String grade,
                                          @Field("school") String school
    );

    /**
     * The json field carries a JSON string prepared by the caller; Retrofit form-encodes it as a
     * single value, so braces and quotes are percent-encoded on the wire and decoded by the
     * server.
     */
    @FormUrlEncoded
    @POST("Work/getWorkConfigInfo")
    Observable<WorkConfigInfo> getWorkConfigInfo(@Field("type") String type,
                                                 @Field("json") String json
    );

    /**
     * Paged work list: page and page_limit are ints and always sent, while subject, bz_type and
     * work_status drop out of the form when null.
     */
    @FormUrlEncoded
    @POST("work/index")
    Observable<HwListBean> getHwList(@Field("subject") String subject,
                                     @Field("bz_type") String bz_type,
                                     @Field("work_status") String work_status,
                                     @Field("page") int page,
                                     @Field("page_limit") int page_limit);

    /**
     * Returns Observable<Object>, so no typed bean is applied and callers receive whatever generic
     * structure the converter produces for the JSON. work_id is an int and is sent as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("work/getWorkWrong")
    Observable<Object> getWorkWrong(@Field("work_id") int work_id,
                                    @Field("tmp_id") String tmp_id
    );

    /**
     * Like getWorkWrong, it returns an untyped Object, and the int work_id is sent on every call.
     */
    @FormUrlEncoded
    @POST("work/getWorkReport")
    Observable<Object> getWorkReport(@Field("work_id") int work_id
    );


    /**
     * Takes the same two keys as getWorkWrong but posts to the download path and parses the reply
     * as a BaseEntity wrapping ErrorUrl.
     */
    @FormUrlEncoded
    @POST("work/downloadWorkWrong")
    Observable<BaseEntity<ErrorUrl>> getWorkWrongDownUrl(@Field("work_id") int work_id,
                                                         @Field("tmp_id") String tmp_id
    );

    /**
     * Parameterless GET that reuses H5Bean, the same response type as getH5ReportUrl.
     */
    @GET("Dict/getMyPcHost")
    Observable<H5Bean> getMyPcHost();

    /**
     * POST with no parameters and therefore an empty body; the filter options come back in
     * HwShaiXuanBean.
     */
    @POST("work/getSelectData")
    Observable<HwShaiXuanBean> getSelectData();

    /*********************************        byhj        *******************************/
    /**
     * 手机号绑定代理
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/guanlian")
    Observable<BaseBean> dlsPhoneBind(@Field("tel") String tel, @Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * 查询学生姓名绑定
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/search_stu")
    Observable<DlsStuBindBean> searchStu(@Field("name") String name, @Field("db_id") String db_id);

    /**
     * 代理商注册信息
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/dailiregister")
    Observable<BaseBean> dlsRegister(@Field("tel") String tel,
                                     @Field("name") String name,
                                     @Field("school") String school,
                                     @Field("grade") String grade,
                                     @Field("graduate") String graduate,
                                     @Field("class") String clazz,
                                     @Field("unum") String unum,
                                     @Field("db_id") String db_id);

    /**
     * 获取公有云get_user信息
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/getstuInfo")
    Observable<MacLogin> getstuInfo(@Field("jx_unum") String category, @Field("xsx_unum") String user, @Field("db_id") String token, @Field("tel") String tel);

    /**
     * 登陆成功之后的新增登录账号
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/add_stu")
    Observable<MacLogin> addPublicStu(@Field("tel") String tel, @Field("name") String name,
                                      @Field("grade") String grade, @Field("prov") String prov, @Field("area") String area,
                                      @Field("edujson") String edujson, @Field("userType") int userType, @Field("semester") String semester);

    /**
     * 修改登录账号的年级和教材版本(公有云晓升学用户)
     *
     * @param macUnum 设备ID
     * @return
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/modify_user_Info")
    Observable<MacLogin> modifyGradeJiaoCai(@Field("tel") String tel, @Field("grade") String grade,
                                            @Field("edujson") String edujson, @Field("semester") String semester,
                                            @Field("edu_sys") String eduSys, @Field("db_id") String token, @Field("userType") int userType,
                                            @Field("mac_unum") String macUnum);

    /**
     * 修改登录密码
     *
     * @param verifyCode 验证码
     * @return
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/modify_password")
    Observable<BaseBean> changePw(@Field("verify_code") String verifyCode, @Field("type") int type,
                                  @Field("tel") String tel, @Field("password") String password, @Field("db_id") String db_id);

    /**
     * 获取公有云get_user信息
     *
     * @param user
     * @param pwd
     * @return
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/checkCode")
    Observable<VerifyCodeLogin> login(@Field("tel") String user, @Field("verify_code") String pwd);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/getCodmsg")
    Observable<Object> getVerifyCode(@Field("tel") String tel, @Field("type") String type);

    /**
     * Adds db_id to the two-field getVerifyCode on the same path. A one-argument getVerifyCode
     * posts to Login/getCode with the key phone instead, so the argument count also switches
     * endpoint and key names.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/getCodmsg")
    Observable<Object> getVerifyCode(@Field("tel") String tel, @Field("type") String type, @Field("db_id") String db_id);

    /**
     * 根据输入获取所有省
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/getProv")
    Observable<ProvCityBean> getProvCity(@Field("db_id") String token);


    /**
     * 获取所有教材版本
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/getEdition_v2")
    Observable<SubjectsJiaoCai> getEditionV1(@Field("grade") String grade, @Field("mac_unum") String macUnum,
                                             @Field("semester") String semester, @Field("tel") String tel,
                                             @Field("db_id") String dbId);

    /**
     * 获取所有年级
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/getGrade")
    Observable<GradeBean> getGrade(@Field("db_id") String dbid);

    /**
     * 源码解析:账户设置中 注册用户选择教学学校
     */
    @GET("Api/MacLogin/getJx")
    Observable<ServerCodeBean> getJiaXiao();

    /**
     * 培录：学习机注册
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/Register")
    Observable<MacLogin> register(@Field("tel") String tel, @Field("name") String name,
                                  @Field("grade") String grade, @Field("prov") String prov,
                                  @Field("area") String area, @Field("edujson") String edujson,
                                  @Field("semester") String semester);

    /**
     * 代理商登陆时判断用户类型，学生还是代理商
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/maclogin")
    Observable<MacLogin> macLogin(@Field("account") String account, @Field("verify_code") String verifyCode, @Field("type") int type, @Field("accountType") String accountType);

    /**
     * The six-argument form of macLogin adds db_id and password between type and accountType; the
     * four-argument form omits both keys. The int type is always sent, and the other String keys
     * are sent only when not null.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/maclogin")
    Observable<MacLogin> macLogin(@Field("account") String account, @Field("verify_code") String verifyCode, @Field("type") int type, @Field("db_id") String dbId, @Field("password") String password, @Field("accountType") String accountType);

    /**
     * 代理商登陆时：获取该代理商下所有学生
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/GetStudentList")
    Observable<StudentsBean> getPublicStuList(@Field("tel") String tel, @Field("userType") int userType);

    /**
     * 该设备登录名下：获取设备用户列表  userType：login-登录用户 student-学生用户 agent-代理商
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/GetStudentList")
    Observable<StudentsBean> getStudentList(@Field("tel") String tel, @Field("db_id") String db_id);

    /**
     * 代理商登陆时：删除该代理商下学生
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/del_stu")
    Observable<StudentsBean> deletePublicStu(@Field("tel") String tel, @Field("mac_unum") String mac_unum);

    /**
     * 获取代理商全部统计信息或者学生总数当天总数
     */
    @FormUrlEncoded
    @POST("Api/Photo/get_total_v20231128")
    Observable<NoteTotal> getTotal(@Field("mac_unum") String macUnum, @Field("userType") String userType,
                                   @Field("tel") String tel, @Field("s_time") String sTime, @Field("e_time") String eTime, @Field("db_id") String db_id);

    /**
     * 获取代理商历史已上过的课程
     */
    @FormUrlEncoded
    @POST("Api/Photo/photo_catch_item_v20231128")
    Observable<DocResult> photoCatchItem(@Field("mac_unum") String macUnum, @Field("userType") String userType,
                                         @Field("tel") String tel, @Field("subject") String subject, @Field("page") String page,
                                         @Field("limit") String limit, @Field("db_id") String db_id);

    /**
     * 获取每一条知识点
     */
    @FormUrlEncoded
    @POST("Api/Photo/photo_catch_topic_v20231128")
    Observable<TopicResult> photoCatchTopic(@Field("mac_unum") String macUnum, @Field("userType") String userType,
                                            @Field("tel") String tel, @Field("subject") String subject, @Field("type") String type,
                                            @Field("reason") String isLookTopic, @Field("db_id") String db_id);

    /**
     * 云笔记确认添加
     */
    @FormUrlEncoded
    @POST("Api/Photo/catch_detail_topic_v20231128")
    Observable<TopicResult> catchDetailTopic(@Field("mac_unum") String macUnum, @Field("word_id") String wordId,
                                             @Field("db_id") String db_id, @Field("type") String type, @Field("reason") String reason);

    /**
     * Multipart photo upload with the same files-plus-map shape as the other uploads; the response
     * stays an untyped Object.
     */
    @Multipart
    @POST("Api/Photo/photo_upload_all_v20231128")
    Observable<Object> cameraPhotoUpload(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> params);

    /**
     * Looks up one topic by topic_id together with db_id.
     */
    @FormUrlEncoded
    @POST("Api/Photo/get_topic_detail")
    Observable<TopicDetailResult> getTopicDetail(@Field("topic_id") String topicId, @Field("db_id") String db_id);

    /**
     * Sends a stored image id under image_id with db_id and parses the matches into
     * SearchQuestionResult.
     */
    @FormUrlEncoded
    @POST("Api/Photo/getSimilar")
    Observable<SearchQuestionResult> getSimilar(@Field("image_id") String imageId, @Field("db_id") String db_id);

    /**
     * The keys key, id and login_id take the phone, token and agent_id arguments in that order;
     * the two ints are sent as decimal text. The same three keys are used by loginChoice on
     * Login/loginChoice.
     */
    @FormUrlEncoded
    @POST("User/changeAccount")
    Observable<MacLogin> changeAccount(@Field("key") String phone, @Field("id") int token,
                                       @Field("login_id") int agent_id);

    /**
     * Sends only phone and parses the account list into MacLogin, the bean also used by the login
     * calls.
     */
    @FormUrlEncoded
    @POST("User/listAllAccount")
    Observable<MacLogin> listAllAccount(@Field("phone") String phone);

    /**
     * POST with no parameters, so Retrofit sends an empty body.
     */
    @POST("User/loginOut")
    Observable<BaseBean> logOut();

    /**
     * 删除设备笔记
     */
    @FormUrlEncoded
    @POST("Api/Photo/delete_file")
    Observable<BaseBean> deleteFfile(@Field("word_id") String word_id, @Field("db_id") String dbId);


    /**
     * The first argument, named unicode, is sent under the key tel; img_id names the image to
     * match.
     */
    @FormUrlEncoded
    @POST("Api/Photo/search_gankao_quest_V2")
    Observable<TopicMatchResult> search_question(@Field("tel") String unicode, @Field("img_id") String img_id, @Field("db_id") String dbid);


    /**
     * 切割OcrEralaResult和划重点：REFARC-学校文科版  REPOEM-学校理科版
     * REFARC-学校文科版  REPOEM-学校理科版
     *
     * @return
     */
    @Multipart
    @POST("Api/Photo/divide_pic")
    Observable<YouDaoResult> dividePic(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> params);

    /**
     * 获取配置信息
     *
     * @return
     */

    @GET("appConfig/get")
    Observable<BaseEntity<AppConfig>> getAppConfig();

    @GET("ToDo/getToDoMessage")
    Observable<TodoMsgBean> getToDoMessage();

    /********************* mac登录相同账号 **********************/

    @FormUrlEncoded
    @POST("Login/login")
    Observable<MacLogin> login(@Field("phone") String phone, @Field("password") String password, @Field("type") String type);

    /**
     * Four-argument login posts to the path login/login, while the three-argument overload posts
     * to Login/login. Paths are sent exactly as written, so the two requests differ in letter case
     * as well as in the remember_password key.
     */
    @FormUrlEncoded
    @POST("login/login")
    Observable<MacLogin> login(@Field("phone") String phone, @Field("password") String password, @Field("type") String type, @Field("remember_password") String remember_password);

    /**
     * Sends the chosen account as key plus two int ids; ints can't be null, so all three keys are
     * sent on every call.
     */
    @FormUrlEncoded
    @POST("Login/loginChoice")
    Observable<MacLogin> loginChoice(@Field("key") String key, @Field("id") int id, @Field("login_id") int login_id);

    /**
     * Adding and editing take the same three keys unum, edujson and db_id and differ only in path;
     * edujson is a caller-built JSON string sent as one form value.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/zd_unum_add")
    Observable<Object> addZDEdition(@Field("unum") String unum, @Field("edujson") String edujson, @Field("db_id") String db_id);

    /**
     * Same keys as addZDEdition, posted to the edit path; the response is untyped.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/zd_unum_edit")
    Observable<Object> modifyZDEdition(@Field("unum") String unum, @Field("edujson") String edujson, @Field("db_id") String db_id);

    /**
     * Reads back the stored edition for a unum and parses it into ZhiDaCheckJiaoCai.
     */
    @FormUrlEncoded
    @POST("Api/MacLogin/get_zd_edition")
    Observable<ZhiDaCheckJiaoCai> checkZDEdition(@Field("unum") String unum, @Field("db_id") String db_id);

    /*******************        智达学++        *******************************/

    @FormUrlEncoded
    @POST("Api/Xuekewang/create_exam_v1")
    Observable<ExamPagerDetailResult> creatExamV1(@Field("db_id") String dbId, @Field("name") String name, @Field("mac_unum") String macUnum
            , @Field("paper_id") String paperId, @Field("subject") String subject, @Field("grade") String grade, @Field("source") String source, @Field("repractice") String repractice, @Field("exam_id") String examId);

    /**
     * 同步教学同步切图
     *
     * @param course_id 课时id
     * @param flag      curr_topic//当前题目
     *                  all_topic//全部题目
     * @param db_id     token
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/exam_get_ques")
    Observable<ExamCorrectResult> getExamResult(@Field("exam_id") String course_id, @Field("source") String flag, @Field("db_id") String db_id);

    /**
     * 智达通用辅导  练过的 ，没懂的  ，收藏的等等   按照考试查的
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/repractice_record_topic")
    Observable<ExamPracticeRecord> myExamPraRecord(@Field("unum") String mac_unum, @Field("getType") String fold_id, @Field("peroidType") String isAll
            , @Field("subject") String powerId, @Field("limit") int pageSize, @Field("page") int page, @Field("s_time") String sTime, @Field("e_time") String eTime, @Field("reason") String reason, @Field("db_id") String db_id);


    /**
     * 智达通用辅导 已收藏的课程和错题巩固科目
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/repractice_record")
    Observable<PracticeRecordMain> myExamPraRecordMain(@Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * 智达通用辅导  练过的 ，没懂的  ，收藏的等等   列出练过的科目
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/get_subject")
    Observable<GetSubjectsBean> myExamRecordSubject(@Field("unum") String unum, @Field("periodType") String periodType, @Field("s_time") String s_time,
                                                    @Field("e_time") String e_time, @Field("db_id") String db_id);

    /**
     * 智达通用辅导 列出所有参加考试的科目
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/getsubject")
    Observable<GetSubjectsBean> myExamSubject(@Field("unum") String unum, @Field("item_id") String item_id, @Field("db_id") String db_id);

    /**
     * 智达通用辅导  练过的 ，没懂的  ，收藏的等等   列出所有的试题，未按科目处理
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/get_all_topic")
    Observable<ExamPracticeBean> getMyExamPractice(@Field("item_id") String item_id, @Field("subject") String subject,
                                                   @Field("unum") String unum, @Field("page") int page, @Field("limit") int limit,
                                                   @Field("type") int type, @Field("reason") String model_str, @Field("db_id") String db_id, @Field("device_sort") String device_sort);

    /**
     * 获取考试返回结果
     * 多图提交拆分
     */

    @Multipart
    @POST("Api/LearningMachine/zuoDaMultimgSave")
    Observable<Object> myExamZuoDaimgSave(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * 获取考试详情
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/get_topic_detail")
    Observable<ExamZuoDaResultDetail> myExamTopicDetail(@Field("item_id") String item_id, @Field("subject") String subject, @Field("unum") String unum,
                                                        @Field("topic_type") String oterMode, @Field("code") String token, @Field("answerIndex") String index, @Field("db_id") String db_id,
                                                        @Field("device_sort") String device_sort, @Field("ChaiFenHeBing") int ChaiFenHeBing);

    /**
     * 作答开启，关闭
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/mac_active_record_api")
    Observable<Object> myExamUserAction(@Field("model") String type, @Field("active") String active, @Field("unum") String unum, @Field("api") String api, @Field("status") int status, @Field("msg") String msg, @Field("item_id") String item_id, @Field("code") String stu_id, @Field("type") String type1, @Field("db_id") String db_id);

    /**
     * Four-field variant of the same path as myExamUserAction; it sends only model, active, unum
     * and db_id, leaving out item_id, status and the other keys.
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/mac_active_record_api")
    Observable<Object> myExamUserAction2(@Field("model") String type, @Field("active") String active, @Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * 获取考试进步单统计
     */
    @GET("Api/Newscore/getCjd")
    Observable<StepForwardAnalysisBean> myExamgCjd(@Query("item_id") String item_id, @Query("unum") String unum, @Query("db_id") String token);

    /**
     * 获取考试 分数折线图
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/get_item_fold_line")
    Observable<HistoryScoreBean> myExamHistoryScore(@Field("subject") String subject, @Field("unum") String unum, @Field("s_time") String s_time, @Field("e_time") String e_time, @Field("db_id") String db_id);

    /**
     * 获取考试最近的考试
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/get_newest_item")
    Observable<LastExamBean> myLastExam(@Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * 智达通用辅导 获取必要知识点
     */
    @FormUrlEncoded
    @POST("Api/Score/GetBoRuo")
    Observable<BoRuoZhiShiDianBean> myExamGetBoRuo(@Field("item_id") String item_id, @Field("subject") String subject,
                                                   @Field("unum") String unum, @Field("db_id") String db_id);


    /**
     * 智达通用辅导 学霸示例
     */
    @FormUrlEncoded
    @POST("Api/BaXiang/GetBaXiang")
    Observable<BaXiangHomeWorkBean> myExamBaXiang(@Field("item_id") String item_id, @Field("subject") String subject,
                                                  @Field("unum") String unum, @Field("type") String type, @Field("topic_id") String topic_id, @Field("db_id") String db_id,
                                                  @Field("code") String lastId);

    /**
     * 智达通用辅导 xueba学霸
     */
    @FormUrlEncoded
    @POST("Api/Score/GetXueBaAjax")
    Observable<GetXueBaAjaxBean> myExamGetXueBaAjax(@Field("item_id") String item_id, @Field("subject") String subject,
                                                    @Field("code") String limit, @Field("db_id") String token);

    /**
     * Fetches one record by bx_id, where myExamBaXiang returns a list for an item and subject.
     */
    @FormUrlEncoded
    @POST("Api/BaXiang/GetBaXiang_One")
    Observable<BaXZuoDaDetail> myExamBXZuoDaDetail(@Field("bx_id") String bx_id, @Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * Android/Work counterpart of myLastExam: the same two keys, parsed into LastHwBean.
     */
    @FormUrlEncoded
    @POST("Android/Work/get_newest_item")
    Observable<LastHwBean> myLastHw(@Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * GET, so db_id goes into the URL query string rather than a form body; a null db_id is left
     * out of the URL.
     */
    @GET("Huodong/Prediction/get_school")
    Observable<TargetSchoolBean> myExamTargetSchool(@Query("db_id") String db_id);

    /**
     * The mac_unum argument is sent under unum, and toschool carries the chosen target school.
     */
    @FormUrlEncoded
    @POST("Huodong/Prediction/mobgaozhong")
    Observable<ForcastSchoolBean> myExamForecastSchool(@Field("item_id") String item_id, @Field("unum") String mac_unum,
                                                       @Field("toschool") String toschool, @Field("db_id") String db_id);


    /**
     * 智达通用辅导 智达报告信息
     */
    @FormUrlEncoded
    @POST("Api/Score/GetPaper")
    Observable<MyExamGetPaperBean> myExamGetPaper(@Field("item_id") String item_id, @Field("subject") String subject,
                                                  @Field("unum") String unum, @Field("db_id") String token);

    /**
     * Posts unum and db_id and parses the reply into MyExamUserInfoBean.
     */
    @FormUrlEncoded
    @POST("Api/HomePage/GetStudentInfo")
    Observable<MyExamUserInfoBean> getMyExamStudentInfo(@Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * 智达apk获取用户相关信息
     */
    @FormUrlEncoded
    @POST("Android/Work/GetCenterData")
    Observable<MyHwUserInfoBean> getMyHWCenterData(@Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * 获取我的作业记录
     */
    @FormUrlEncoded
    @POST("Android/Work/GetMyWork_v1")
    Observable<MyHWListBean> getMyHWList(@Field("unum") String unum, @Field("subject") String subject, @Field("page") int page, @Field("limit") int limit, @Field("start_time") String s_time
            , @Field("end_time") String e_time, @Field("db_id") String db_id, @Field("is_finish") String is_finish, @Field("bz_type") String bz_type, @Field("ol_type") String ol_type);

    /**
     * s_time and e_time are sent as start_time and end_time. The argument order here is unum,
     * db_id, then the two dates, unlike getMyHWList, where db_id follows the dates.
     */
    @FormUrlEncoded
    @POST("Android/Work/GetSubjectList")
    Observable<GetSubjectsBean> getMyHWSubjectList(@Field("unum") String unum, @Field("db_id") String db_id, @Field("start_time") String s_time, @Field("end_time") String e_time);

    /**
     * 智达获取我的作业报告
     */
    @FormUrlEncoded
    @POST("Android/Work/GetMyReport")
    Observable<MyHWReportBean> getMyHWReport(@Field("unum") String unum, @Field("work_id") String work_id, @Field("db_id") String db_id);

    /*****************************************************************************/

    /**
     * 得到作答结果详情
     * work_id   作业ID
     * unum       学号
     * code 试题顺序或试题ID
     */
    @FormUrlEncoded
    @POST("Android/Work/get_topic_detail")
    Observable<HwZuoDaResultDetail> myHwTopicDetail(@Field("work_id") String work_id, @Field("unum") String unum, @Field("code") String code, @Field("db_id") String db_id
            , @Field("device_sort") String device_sort);

    /**
     * The first argument, named item_id, is sent under the key work_id, matching the Android/Work
     * path it posts to.
     */
    @FormUrlEncoded
    @POST("Android/Work/GetXueBaAjax")
    Observable<GetXueBaAjaxBean> myHwXueBaAjax(@Field("work_id") String item_id, @Field("code") String code, @Field("db_id") String db_id);

    /**
     * 作答开启，关闭
     */
    @FormUrlEncoded
    @POST("Android/Work/mac_active_record_api")
    Observable<Object> myHwUserAction(@Field("model") String type, @Field("active") String active, @Field("api") String api, @Field("status") int status, @Field("msg") String msg, @Field("work_id") String work_id, @Field("code") String stu_id, @Field("type") String type1, @Field("db_id") String db_id);

    /**
     * Three-field variant of the same path as myHwUserAction; it sends model, active and db_id
     * without any work or status keys.
     */
    @FormUrlEncoded
    @POST("Android/Work/mac_active_record_api")
    Observable<Object> myHwUserAction2(@Field("model") String type, @Field("active") String active, @Field("db_id") String db_id);

    /**
     * Multipart answer-image upload to the Android/Work path, with the same files-plus-map shape
     * as the exam version.
     */
    @Multipart
    @POST("Android/Work/zuoDaMultimgSave")
    Observable<Object> myHwZuoDaimgSave(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);


    /**
     * 智达apk  我的复习记录
     */
    @FormUrlEncoded
    @POST("Android/Work/repractice_record_topic")
    Observable<HwPracticeRecord> myHwPraRecord(@Field("unum") String unum, @Field("getType") String getType, @Field("peroidType") String peroidType
            , @Field("subject") String subject, @Field("limit") int limit, @Field("page") int page, @Field("s_time") String sTime, @Field("e_time") String eTime
            , @Field("reason") String reason, @Field("db_id") String db_id);


    /**
     * 智达apk: 已收藏的课程和错题巩固科目
     */
    @FormUrlEncoded
    @POST("Android/Work/repractice_record")
    Observable<PracticeRecordMain> myHwPraRecordMain(@Field("unum") String unum, @Field("db_id") String db_id);

    /**
     * 智达apk:  练过的 ，没懂的  ，收藏的等等   列出练过的科目
     */
    @FormUrlEncoded
    @POST("Android/Work/get_subject")
    Observable<GetSubjectsBean> myHwRecordSubject(@Field("unum") String unum, @Field("periodType") String periodType, @Field("s_time") String s_time,
                                                  @Field("e_time") String e_time, @Field("db_id") String db_id);


    /**
     * 得到作答结果班内对比
     * work_id作业ID
     * unum学生身份标志
     */
    @FormUrlEncoded
    @POST("Android/Work/GetMyTeaList")
    Observable<HwTeaListBean> getMyHWTeaList(@Field("work_id") String work_id, @Field("unum") String unum, @Field("page") int page, @Field("limit") int limit, @Field("type") int type
            , @Field("reason") String model_str, @Field("db_id") String db_id, @Field("device_sort") String device_sort);

    /*****************************************************************************/

    /**
     * 重新更改结果
     */


    @Multipart
    @POST("Api/Photo/zuoDaMultimgSave_v20231128")
    Observable<Object> zuoDaMultimgSave(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * 提交作业后下一题
     */
    @FormUrlEncoded
    @POST("Question/getNextQuestionList")
    Observable<UserHWResult> getNextQuestionList(@Field("work_id") String work_id, @Field("tmp_id") String tmp_id, @Field("class") String clazz);

    /**
     * 只返回做了的题目
     */
    @FormUrlEncoded
    @POST("Question/getQuestionList")
    Observable<UserHWResult> getUnumWork(@Field("work_id") String work_id, @Field("tmp_id") String tmp_id);

    /**
     * 可返回做了的和没做的题目
     */
    @FormUrlEncoded
    @POST("Question/getQuestionList")
    Observable<StuZuoDaDataBean> getUnumWork(@Field("tel") String tel, @Field("work_id") String work_id, @Field("tmp_id") String tmp_id);

    /**
     * 作业答案传回
     */
    @Multipart
    @POST("Question/updateQuestionCorrect")
    Observable<Object> submitCorrect(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);


    /**
     * Multipart upload whose reply is parsed into AliCutResult rather than an untyped Object.
     */
    @Multipart
    @POST("ErrorWork/takePhotoDataByALi")
    Observable<AliCutResult> cutQuestionByAli(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * Posts only grade and parses the subject list into SubjectResult, the same type
     * getNativePaperGrade returns.
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/getsubject")
    Observable<SubjectResult> getsubject(@Field("grade") String grade);


    /**
     * Same path name as the exam fold line but under Android/Work and without a subject key; it
     * returns the same HistoryScoreBean.
     */
    @FormUrlEncoded
    @POST("Android/Work/get_item_fold_line")
    Observable<HistoryScoreBean> myHwHistoryScore(@Field("unum") String unum, @Field("s_time") String s_time, @Field("e_time") String e_time, @Field("db_id") String db_id);

    /**
     * page and limit are ints and always sent; start and end are Strings and are dropped from the
     * form when null.
     */
    @FormUrlEncoded
    @POST("Api/HomePage/GetItemListAjax")
    Observable<ItemListAjaxBean> getItemListAjax(@Field("unum") String unum, @Field("page") int page, @Field("limit") int limit, @Field("start") String start, @Field("end") String end, @Field("db_id") String db_id);


    /**
     * Searches by an already uploaded img_id. It returns the same TopicMatchResult as photoSearch
     * and search_question, so one bean serves searches by id and by upload.
     */
    @FormUrlEncoded
    @POST("SearchQues/imgSearch")
    Observable<TopicMatchResult> imgSearch(@Field("img_id") String img_id, @Field("device_sort") String device_sort);

    /**
     * Multipart version of the question search: the image goes in files and any extra keys in
     * params.
     */
    @Multipart
    @POST("SearchQues/photoSearch")
    Observable<TopicMatchResult> photoSearch(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);


    /**
     * 同步教学接口：同步教学获取教材版本
     *
     * @param subject 科目
     * @param grade   年级
     * @param macUnum mac设备
     * @param dbid    云端唯一标识
     * @return
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/loadChapter2")
    Observable<GanKaoSyncTeachFirstLevel> getSyncTeachFirstLevel(@Field("subject") String subject, @Field("grade") String grade,
                                                                 @Field("edition") String edition, @Field("mac_unum") String macUnum,
                                                                 @Field("db_id") String dbid);

    /**
     * 套卷获取科目
     */

    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_gankao_knol_tree")
    Observable<NewGanKaoSyncTeachFirstLevel> getGanKaoKnolTree(@Field("grade") String grade,
                                                               @Field("subject") String subject,
                                                               @Field("db_id") String db_id);

    /**
     * 接口地址：Api/XuekewangJm/getGrade
     */
    @FormUrlEncoded
    @POST("Api/XuekewangJm/getGrade")
    Observable<SubjectResult> getNativePaperGrade(@Field("gradeName") String grade);


    /**
     * Posts grade and db_id and parses the subjects into SyncTeachSubjects.
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_pharse_subject")
    Observable<SyncTeachSubjects> getGanKaoSubject(@Field("grade") String grade, @Field("db_id") String db_id);

    /**
     * Sends grade, phone, device_sort and db_id and parses the reply into GanKaoBean.
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_token")
    Observable<GanKaoBean> getGanKanInfo(@Field("grade") String grade, @Field("phone") String phone,
                                         @Field("device_sort") String device_sort, @Field("db_id") String db_id);

    /**
     * POST with no parameters, so the body is empty; getXkwPaper below returns the same
     * PaperTypeResult from another path.
     */
    @POST("Api/XuekewangJm/getPaperType")
    Observable<PaperTypeResult> getPaperType();

    /**
     * Empty-body POST with the same response type as getPaperType.
     */
    @POST("Api/XuekewangJm/getXkwPaper")
    Observable<PaperTypeResult> getXkwPaper();

    /**
     * 学霸试卷
     *
     * @return
     */
    @FormUrlEncoded
    @POST("Api/XuekewangJm/xkw_paper_detail")
    Observable<ExamPagerDetailResult> getXkwPaperDetail(@Field("id") String dbId, @Field("devices") String devices, @Field("tel") String tel);

    /**
     * The form keys in the annotations, not the parameter names, decide what the server sees: the
     * third argument is sent as xueduan, the fourth as name, the fifth as devices, the sixth as
     * tel, and the seventh as levels. page_index and page_size are ints and always sent.
     */
    @FormUrlEncoded
    @POST("Api/XuekewangJm/xkw_paper_list_relex")
    Observable<ExamNameListResult> getXkwPaperList(@Field("db_id") String dbId, @Field("grade_id") String gradeId, @Field("xueduan") String subject_id, @Field("name") String cityid, @Field("devices") String page, @Field("tel") String pageSize, @Field("levels") String global_id, @Field("relex") String relex, @Field("page_index") int page_index, @Field("page_size") int page_size, @Field("area_id") String area_id, @Field("unum") String unum);

    /**
     * 根据城市,精准分页获取试卷列表
     */
    @FormUrlEncoded
    @POST("Api/XuekewangJm/paperLocal")
    Observable<ExamNameListResult> paperLocal(@Field("area_ids") String xuekewang_id, @Field("gradeName") String county_id, @Field("subjectName") String grade_id, @Field("page") String subject_id, @Field("page_size") String cityid, @Field("relex") String global_id, @Field("levels") String exam_code);

    /**
     * 获取试卷详情
     */
    @FormUrlEncoded
    @POST("Api/XuekewangJm/paperLocalDetail")
    Observable<ExamPagerDetailResult> paperLocalDetail(@Field("id") String exam_code, @Field("area_id") String teaching_id);


    /**
     * The id argument is sent under exam_id, and reset is passed through as text.
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/get_cuoti_que")
    Observable<PaperCuoTiBean> getExamCuoTiQues(@Field("exam_id") String id, @Field("reset") String reset, @Field("db_id") String db_id);

    /**
     * 个人中心获取头像和昵称
     * QrCode/GetUserInfoFromQrCode
     */
    @FormUrlEncoded
    @POST("Api/QrCode/GetUserInfoFromQrCode")
    Observable<UserBean> getHWUserInfo(@Field("unicode") String unicode);

    /**
     * Same path, single unicode key and UserBean response as getHWUserInfo, so both methods issue
     * an identical request.
     */
    @FormUrlEncoded
    @POST("Api/QrCode/GetUserInfoFromQrCode")
    Observable<UserBean> getExamUserInfo(@Field("unicode") String unicode);


    /**
     * Sends source and exam_id and parses the questions into HandUploadResultBean, the same type
     * the correction image uploads return.
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/get_hand_question")
    Observable<HandUploadResultBean> getHandQuestion(@Field("source") String source, @Field("exam_id") String exam_id);


    /**
     * 上传做对题目图片
     */
    @Multipart
    @POST("Api/Xuekewang/upload_pigai_img")
    Observable<HandUploadResultBean> uploadCorrectimg(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * Records one manual result per call: que_id names the question, result carries the outcome as
     * text, and source and db_id are passed through.
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/hand_question_result")
    Observable<BaseBean> uploadManualCorrect(@Field("que_id") String que_id, @Field("result") String result, @Field("source") String source, @Field("db_id") String db_id);

    /**
     * 上传金牌教师和完全没思路的原因图片
     */
    @Multipart
    @POST("Api/Xuekewang/upload_reason_img")
    Observable<HandUploadResultBean> uploadReasonImg(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * 获取教学同步二级分类下的微课
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/xueke_to_gankao_knol_v1")
    Observable<SyncTeachWeiKeBean> getSyncTeachWeiKe(@Field("no") String key, @Field("id") String chapterId, @Field("gankao_id") String subId,
                                                     @Field("device_sort") String scene, @Field("db_id") String db_id);

    /**
     * 同步教学根据试题获取试题
     *
     * @param mac_unum
     * @return
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/questions_v1")
    Observable<SyncTeachPracticeBean> getSyncTeachPractice(@Field("subject") String subject, @Field("grade") String grade,
                                                           @Field("knol") String knol, @Field("mac_unum") String mac_unum,
                                                           @Field("xkw_id") String xkw_id, @Field("course_id") String course_id,
                                                           @Field("id") String page, @Field("db_id") String db_id);

    /**
     * 同步教学接口:获取微课列表
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/getweikeList")
    Observable<WeiKeListBean> getWeiKeList(@Field("mac_unum") String no, @Field("cateId") String key);

    /**
     * 同步教学接口:获取视频地址
     */
    @FormUrlEncoded
    @POST("Api/Gankaoknoltree/get_weike_video")
    Observable<Object> ganKaoVideoUrl(@Field("section_id") String section_id,
                                      @Field("courseId") String courseId, @Field("device_sort") String device_sort,
                                      @Field("db_id") String db_id);

    /**
     * 杉安接口
     */
    @FormUrlEncoded
    @POST("WritingErase/getOcrData")
    Observable<OcrEralaResult> getOcrData(@Field("urls") String datas);

    /**
     * 爱学一起通知服务器playrecord路由
     */
    @FormUrlEncoded
    @POST("Api/LearningMachine/wk_record")
    Observable<Object> weiKePlayRecord(@Field("mac_unum") String mac_unum,
                                       @Field("knol") String knol, @Field("record_id") String record_id, @Field("grade") String grade,
                                       @Field("db_id") String db_id, @Field("subject") String subject, @Field("no") String no,
                                       @Field("mode") String mode);


    /**
     * 获取设备识别码
     */
    @FormUrlEncoded
    @POST("Api/QrCode/PutUniCode")
    Observable<GetLoginQrcodeBean> getLoginQrcode(@Field("module") String module);

    /**
     * GET whose arguments go into the query string; the int page and page_limit are always
     * present, while a null grade is omitted from the URL.
     */
    @GET("schoolClass/index")
    Observable<ClassBean> classList(@Query("page") int page, @Query("page_limit") int page_limit, @Query("grade") String grade);

    /**
     * GET on students of one class, keyed by id, with tag_id and grade narrowing the list; a null
     * argument drops that query key.
     */
    @GET("schoolClass/students")
    Observable<MemberBean2> students(@Query("id") String id, @Query("tag_id") String tag_id, @Query("grade") String grade);

    /**
     * The class_id argument is sent as the query key id.
     */
    @GET("schoolClass/teachers")
    Observable<MemberBean2> classTeachers(@Query("id") String class_id, @Query("subject") String subject);

    /**
     * Four-argument allStudents without an id key; the five-argument overload below adds id in
     * front and otherwise sends the same queries.
     */
    @GET("schoolClass/allStudents")
    Observable<MemberBean> allStudents(@Query("tag_id") String tag_id, @Query("grade") String grade, @Query("page") int page, @Query("page_limit") int page_limit);

    /**
     * Adds id as the first query key to the same path as the four-argument overload.
     */
    @GET("schoolClass/allStudents")
    Observable<MemberBean> allStudents(@Query("id") String id, @Query("tag_id") String tag_id, @Query("grade") String grade, @Query("page") int page, @Query("page_limit") int page_limit);

    /**
     * class_id is sent as id, and page and page_limit are ints, so both are always in the URL.
     */
    @GET("schoolClass/allTeachers")
    Observable<MemberBean> allTeachers(@Query("id") String class_id, @Query("subject") String subject, @Query("page") int page, @Query("page_limit") int page_limit);

    /**
     * A List bound to the key student_ids[] repeats that key once per element, so ids [3, 7] send
     * student_ids[]=3&student_ids[]=7, with the brackets percent-encoded. An empty list sends only
     * id, and null elements are skipped.
     */
    @FormUrlEncoded
    @POST("schoolClass/addStudents")
    Observable<BaseBean> addStudents(@Field("id") String class_id, @Field("student_ids[]") List<Integer> student_ids);

    /**
     * Same repeated student_ids[] encoding as addStudents, posted to the delete path.
     */
    @FormUrlEncoded
    @POST("schoolClass/delStudents")
    Observable<BaseBean> delStudents(@Field("id") String class_id, @Field("student_ids[]") List<Integer> student_ids);

    /**
     * teacher_ids[] is repeated once per list element in the same way as student_ids[] in
     * addStudents.
     */
    @FormUrlEncoded
    @POST("schoolClass/addTeachers")
    Observable<BaseBean> addTeachers(@Field("id") String class_id, @Field("teacher_ids[]") List<Integer> teacher_ids);

    /**
     * Same repeated teacher_ids[] key as addTeachers, sent to the delete path.
     */
    @FormUrlEncoded
    @POST("schoolClass/delTeachers")
    Observable<BaseBean> delTeachers(@Field("id") String class_id, @Field("teacher_ids[]") List<Integer> teacher_ids);

    /**
     * Sends the class name once and student_ids[] once per list element; an empty list creates the
     * request with only name.
     */
    @FormUrlEncoded
    @POST("schoolClass/store")
    Observable<BaseBean> createClass(@Field("name") String name, @Field("student_ids[]") List<Integer> student_ids);

    /**
     * Sends class_id under id together with the new name.
     */
    @FormUrlEncoded
    @POST("schoolClass/update")
    Observable<BaseBean> updateClassName(@Field("id") String class_id, @Field("name") String name);

    /**
     * Five keys select one work item within a class, grade and school; class_id is sent under
     * class.
     */
    @FormUrlEncoded
    @POST("Work/getWorkDetail")
    Observable<ClassHwTopicBean> getWorkTopic(@Field("tel") String tel, @Field("class") String class_id,
                                              @Field("grade") String grade, @Field("school") String school, @Field("work_id") String work_id);

    /**
     * Sends work_id, grade and school and parses the reply into HwInfoBean.
     */
    @FormUrlEncoded
    @POST("Work/getWork")
    Observable<HwInfoBean> takeWorkMsg(@Field("work_id") String work_id, @Field("grade") String grade,@Field("school") String school);


    /**
     * answer and if_parent are ints and always sent; the response is an untyped Object.
     */
    @FormUrlEncoded
    @POST("Work/BaoGao/getErrorWord")
    Observable<Object> getMyHWTiMuPdf(@Field("unum") String unum, @Field("work_id") String work_id, @Field("examcode") String examcode,
                                      @Field("answer") int answer, @Field("sc_type") String sc_type, @Field("if_parent") int if_parent, @Field("db_id") String db_id);

    /**
     * Sends only work_id, the same single key dropWork uses on its own path.
     */
    @FormUrlEncoded
    @POST("Work/overWork")
    Observable<BaseBean> overWork(@Field("work_id") String work_id);

    /**
     * The start of the range is sent as begin_time here, while appWorkInfoPost uses start_time;
     * classInfo is one String value from the caller.
     */
    @FormUrlEncoded
    @POST("Work/updateWork")
    Observable<BaseBean> alterWork(@Field("work_id") String work_id,
                                      @Field("title") String title,
                                      @Field("subject") String subject,
                                      @Field("begin_time") String begin_time,
                                      @Field("end_time") String end_time,
                                      @Field("classInfo") String classInfo,
                                      @Field("bz_type") String bz_type
                                      );

    /**
     * Single work_id key, posted to the delete path.
     */
    @FormUrlEncoded
    @POST("Work/deleteWork")
    Observable<BaseBean> dropWork(@Field("work_id") String work_id);

    /**
     * One-argument getVerifyCode posts to Login/getCode under the key phone, unlike the tel-based
     * overloads on Api/MacLogin/getCodmsg.
     */
    @FormUrlEncoded
    @POST("Login/getCode")
    Observable<Object> getVerifyCode(@Field("phone") String phone);

    /**
     * Three-String changePw posts phone, new_password and code to Login/resetPassword; the
     * five-argument overload goes to Api/MacLogin/modify_password with different keys.
     */
    @FormUrlEncoded
    @POST("Login/resetPassword")
    Observable<BaseBean> changePw(@Field("phone") String phone, @Field("new_password") String password, @Field("code") String code);

    /**
     * Retrofit percent-encodes query values by default, so a keyword with spaces or non-ASCII text
     * is escaped in the URL; page and pageLimit are ints and always present.
     */
    @GET("Login/searchSchool")
    Observable<SearchSchoolBean> searchSchool(@Query("keyword") String keyword, @Query("page") int page, @Query("page_limit") int pageLimit);

    /**
     * sid is sent as student_id and pw as password; a null argument drops its key.
     */
    @FormUrlEncoded
    @POST("Login/create")
    Observable<BaseBean> createUser(@Field("student_id") String sid, @Field("phone") String phone, @Field("code") String code, @Field("password") String pw, @Field("school_id") String school_id);

    /**
     * GET on the lowercase login path; all four arguments become query keys and are omitted when
     * null.
     */
    @GET("login/searchStudent")
    Observable<SearchStudentBean> searchStudent(@Query("phone") String phone, @Query("keyword") String keyword, @Query("code") String code, @Query("school_id") String school_id);

    /**
     * GET with the single query key id; members come back in ClassMemberBean.
     */
    @GET("schoolClass/show")
    Observable<ClassMemberBean> lookClassMember(@Query("id") String id);

    /**
     * The int id is always present in the query string.
     */
    @GET("student/show")
    Observable<StuInfo> getStuInfo(@Query("id") int id);

    /**
     * page and pageLimit are ints, so both query keys are always sent.
     */
    @GET("ToDo/index")
    Observable<RemainData> todoData(@Query("page") int page, @Query("page_limit") int pageLimit);

    /**
     * POST with no parameters and therefore an empty body.
     */
    @POST("User/index")
    Observable<MineInfoBean> getUserInfo();

    /**
     * Nine query keys; the int work_id, page and page_limit are always sent, and any null String
     * is omitted. classId is sent under class.
     */
    @GET("Data/index")
    Observable<ClassDetailBean> getSchoolWorks(@Query("work_id") int work_id, @Query("tel") String tel,
                                               @Query("class") String classId, @Query("grade") String grade,
                                               @Query("school") String school, @Query("subject") String subject,
                                               @Query("type") String type, @Query("page") int page, @Query("page_limit") int page_limit);

    /**
     * class_id is sent as tag_id and the int filter as page, so the second-to-last argument picks
     * the page number.
     */
    @GET("student/index")
    Observable<MemberBean> getStudents(@Query("tag_id") String class_id, @Query("grade") String grade,
                                       @Query("page") int filter, @Query("page_limit") int pageLimit);

    /**
     * GET with no parameters returning all student labels.
     */
    @GET("student/allTags")
    Observable<StudentLabel> allTags();

    /**
     * tags[] is repeated once per String in the list, as with the id lists above, and sid goes
     * under id.
     */
    @FormUrlEncoded
    @POST("student/update")
    Observable<BaseBean> updateStudent(@Field("name") String name, @Field("grade") String grade, @Field("tel") String tel,
                                       @Field("tags[]") List<String> tags, @Field("id") int sid);

    /**
     * Same keys as updateStudent without id; the tags list is repeated under tags[].
     */
    @FormUrlEncoded
    @POST("student/store")
    Observable<BaseBean> createStudent(@Field("name") String name, @Field("grade") String grade, @Field("tel") String tel,
                                       @Field("tags[]") List<String> tags);

    /**
     * GET with work_id and tmp_id in the query string; the answer images come back in
     * DigitalPaperResult.
     */
    @GET("Question/GetStudentAnswerImgs")
    Observable<DigitalPaperResult> getStudentAnswerImgs(@Query("work_id") String work_id, @Query("tmp_id") String tmp_id);

    /**
     * Same path and same two keys as the two-argument getUnumWork, but the reply is parsed into
     * StudentQuestionListResult instead of UserHWResult.
     */
    @FormUrlEncoded
    @POST("Question/getQuestionList")
    Observable<StudentQuestionListResult> getStudentQuestionList(@Field("work_id") String work_id, @Field("tmp_id") String tmp_id);

    /**
     * Multipart answer submission with the shared files-plus-map shape; the response is untyped.
     */
    @Multipart
    @POST("Question/submitMyAnswer")
    Observable<Object> submitMyAnswer(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * Empty-body POST whose reply is parsed into MacLogin, the same bean the login calls return.
     */
    @POST("user/getNewToken")
    Observable<MacLogin> getNewToken();

    /**
     * Sends exam_id and source and leaves the reply untyped.
     */
    @FormUrlEncoded
    @POST("Api/Xuekewang/check_exam_status")
    Observable<Object> checkExamStatus(@Field("exam_id") String exam_id, @Field("source") String source);

    /**
     * Multipart submission whose reply is parsed into LineSummitResult.
     */
    @Multipart
    @POST("Api/OnlineWork/sublimeMyOnlineWork")
    Observable<LineSummitResult> sublimeMyOnlineWork(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * The causation argument is sent as param and responseMsg as msg, next to the url key.
     */
    @FormUrlEncoded
    @POST("Api/DeBugCode/record_timeout")
    Observable<BaseBean> recordTimeout(@Field("url") String url, @Field("param") String causation, @Field("msg") String responseMsg);


    /**
     * The unum argument is sent as mac_unum, with s_time and e_time bounding the period.
     */
    @FormUrlEncoded
    @POST("Api/MacData/get_exam_detail")
    Observable<PublicCuoTiBenBean> getPublicCuoTiBen(@Field("mac_unum") String unum, @Field("s_time") String s_time, @Field("e_time") String e_time);

    /**
     * Same three keys as getPublicCuoTiBen plus db_id, which receives the token argument.
     */
    @FormUrlEncoded
    @POST("Api/MacData/get_recently_study")
    Observable<PublicLACRenStudy> getPubRecentlyStudy(@Field("mac_unum") String unum, @Field("s_time") String s_time, @Field("e_time") String e_time, @Field("db_id") String token);


}
