/*
 * Runs a splash screen that, on each start, reads a consent flag from the host activity's private
 * preferences and then either shows a centered consent popup or hands over to a Unity fragment.
 * onStart posts a delayed message to popupHandler, which calls onSplashInit. That method picks
 * between showPrivacyDialog and goUnity. Agreeing stores the flag, closes the popup and calls
 * goUnity, while rejecting finishes the activity and ends the process. The host must be a
 * MainActivity, since onAttach casts to it and every later step calls through that reference.
 */
package com.landara.controller.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landara.controller.sdk.callback.PrivacyCallback;

public class SplashFragment extends Fragment {

    /**
     * Set in onAttach and used without null checks by the preference reads, popup inflation,
     * finish and Unity switch, so none of those may run before attachment.
     */
    protected MainActivity mainActivity;
    protected boolean showPrivacy = true;
    protected View contentView;
    /**
     * The last consent popup shown, so a restart while it is open does not show a second one.
     */
    protected CustomPopwindow privacyPopup;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * fragment. Only a message with what equal to 0 is acted on, and it runs onSplashInit, so the
     * consent check runs on that thread once the delay posted in onStart has passed.
     */
    protected Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                onSplashInit();
            }
        }
    };
 
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
     /**
      * Returns the fixed policy body that showPrivacyDialog places in the popup's content text
      * view. Being protected, it can be overridden together with getPrivacyTitle to show other
      * text without touching the dialog code.
      */
     protected String getPrivacyContent(){
        return "示例公司是依据中华人民共和国法律成立的有限责任公司（以下简称“示例”或“我们”）。我们重视维护和保护用户的个人信息。您在使用示例的产品、服务时，我们可能会收集和使用您的个人信息。本《隐私条款》旨在向您说明我们如何收集、储存、使用或分享您的个人信息。希望您仔细阅读本《隐私条款》，以便在需要的时候，能让您作出合适的选择。\n" +
            "更新日期：2025/2/10\n" +
            "生效日期：2025/2/10\n" +
            "您使用或继续使用示例的产品或服务，即意味着您同意我们按照本《隐私条款》收集、储存、使用和分享您的个人信息。\n" +
            "我们可能收集您的何种个人信息？\n" +
            "您通过使用示例的产品或服务的过程中提供给示例的信息，如姓名、电话号码、电子邮箱地址等。\n" +
            "您使用我们的产品或服务时系统读取或储存的信息，如您的位置、产品使用的日志记录、您的电子设备的配置信息、接入我们产品或服务的IP地址、时间信息、位置信息、分享的文字或图片等。\n" +
            "您的个人信息中可能含有敏感信息，例如您的种族、宗教信仰、个人健康状况、性别取向等，您在使用我们产品或服务时，您可能会在公开渠道上传或发布这类敏感信息。请您谨慎地处理这类敏感信息。\n" +
            "为了保证SimuFlight软件服务的正常运行，向您提供问题诊断或设备检测服务并进行数据统计，我们会收集您的硬件型号、操作系统版本、获取SIM卡服务商信息、设备配置 、设备序列号、使用网络获取定位、基站定位、国际移动用户识别码IMSI、唯一设备标识符IMEI/MEID、获取Android_ID、网络设备硬件地址MAC、加速度传感器、设备连接信息以及设备状态信息、网络身份标识信息、蓝牙状态、网络状态、读取系统设置、获取粘贴板信息、获取已安装APP信息、获取 WIFI 扫瞄结果。\n" +
            "我们为何收集您的个人信息？\n" +
            "我们收集您的个人信息以实现如下目的：\n" +
            "认证您的身份以防止欺诈；\n" +
            "明确您的技术服务需求；\n" +
            "确认适合您的产品及服务；\n" +
            "根据您的要求提供产品及服务；\n" +
            "遵守法律法规的要求。\n" +
            "我们可能如何储存您的个人信息？\n" +
            "无论您的个人信息以何种方式提供给示例，都将受到示例的储存和保护。我们建立了信息安全控制体系，防止您的个人信息被他人使用、接触、修改、复制、破坏、泄露、损失或盗取。\n" +
            "为储存和保护您的个人信息，示例采用有形的或电子的等各种保密手段及严格的保密程序。例如，严格限制人员进出信息处理和保管区域，限制解除信息保密的人员编制，采用密码、识别码、备用密码、防火墙及信息传输加密，文件柜及文件室使用密码锁等。\n" +
            "我们委托第三方提供服务而向其提供您的必要的个人信息时，会与其签署相关保密协议，以确保您的个人信息获得保护并仅用于其向您提供服务。\n" +
            "我们可能如何使用您的个人信息？\n" +
            "我们收集到的您的个人信息将可能被我们用于实现如下目的：\n" +
            "向您提供服务。\n" +
            "帮助我们设计新产品或新服务，改善我们现有的产品或服务。\n" +
            "用于身份识别、客户服务、安全防范、存档或备份等。\n" +
            "让您参与我们的产品或服务调查。\n" +
            "我们可能委托其他第三方代表示例提供服务，比如数据处理、账目管理及市场营销。我们仅向这些第三方提供其完成服务所必须的信息，并且我们以示例遵循的同等保密标准与这些第三方签署保密协议。这些第三方可能来自境外，根据其所在地的法律，这些境外第三方可能负有一定的信息披露义务。\n" +
            "我们如何共享、转让、公开披露您的个人信息\n" +
            "我们不会与示例以外的任何第三方分享您的个人信息，但以下情况除外：\n" +
            "在得到您同意的情况下。\n" +
            "为实现“我们可能如何使用您的个人信息？”章节中的目的而向示例授权的产品或服务提供商分享您的信息。\n" +
            "在示例内部分享您的个人信息以便实现“我们可能如何使用您的个人信息？”章节中的目的。\n" +
            "今后我们可能出售示例业务或并购新业务，在此情况下，您的个人信息及相关账目、您购买的产品及服务等，将随着业务一并转移。\n" +
            "您的个人信息在如下情况下可能会被强制要求披露：\n" +
            "\uf06e\t1）在涉嫌犯罪活动时，向司法或执法机构披露以侦查预防犯罪；\n" +
            "\uf06e\t2）根据法律（或法院）的强制要求披露；\n" +
            "\uf06e\t3）根据政府的强制要求披露；\n" +
            "\uf06e\t4）为保护示例的资产（例如清偿逾期账款）等。\n" +
            "\n" +
            "在上述情况下，我们将记录信息披露的内容、时间、原因及对象。\n" +
            "公开披露\n" +
            "我们仅会在以下情况下，公开披露您的个人信息：1、获得您明确同意后；2、基于法律的披露：在法律、法律程序、诉讼或政府主管部门强制性要求的情况下，我们可能会公开披露您的个人信息。\n" +
            "您的权利\n" +
            "如果您想查阅或验证您的个人信息，以及查看我们的披露记录时，请联络我们的客户经理或经销商。若在某些情况下我们无法提供相关资料，我们将及时告知您原因。\n" +
            "在某些情况下您有权选择拒绝向我们提供某些信息，但我们可能因此无法向您提供某些产品、服务或信息。为保护双方利益，例如为确保您的要求被执行、为证明我们向您提供了所需信息，我们可能监控您与示例的电话或邮件往来，以保证我们的服务质量。\n" +
            "如果您不希望接收到我们关于直接营销的沟通，请告知我们，我们将会在直接营销名单中删除您的个人信息。\n" +
            "如果您不希望我们在示例成员中分享您的个人信息，请通知我们。在此情况下，我们由于信息缺失而有可能无法向您提供特定的产品或服务。\n" +
            "如果您未满十八岁，您应该获得父母或监护人的同意和指导以确保正确使用我们的产品和服务。\n" +
            "根据您所处的地域的法律规定，本《隐私条款》的某些条款可能并不适用于您。本《隐私条款》不排除或限制您根据本地法律规定所享有的任何权利。\n" +
            "访问您的个人信息\n" +
            "您有权根据法律法规的规定访问您的个人信息。如果您想行使数据访问权，可以通过以下方式自行访问：账户信息——如果您希望访问或编辑您的账户中的个人资料信息和支付信息、更改您的密码、添加安全信息或关闭您的账户等，您可以通过访问我们网站或应用中的个人资料、修改密码等相关页面执行此类操作。但出于安全性和身份识别的考虑或根据法律法规的强制规定，您可能无法修改注册时提供的初始注册信息。如果您无法通过上述方式访问这些个人信息，您可以随时发送电子邮件至privacy@company.example,据网站或应用中提供的方式与我们联系。\n" +
            "更正您的个人信息\n" +
            "当您发现我们处理的关于您的个人信息有错误时，您有权要求我们做出更正。或者账号需要注销时，您可以随时发送电子邮件至privacy@company.example，或根据应用中提供的方式与我们联系。\n" +
            "我们如何保护您的个人信息\n" +
            "（一）我们已使用符合业界标准的安全防护措施保护您提供的个人信息，防止数据遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们会采取一切合理可行的措施，保护您的个人信息。例如，在您的浏览器与“服务”之间交换数据（如信用卡信息）时受SSL加密保护；我们会使用加密技术确保数据的保密性；我们会使用受信赖的保护机制防止数据遭到恶意攻击；我们设立了个人信息保护专职部门；我们会部署访问控制机制，确保只有授权人员才可访问个人信息；以及我们会举办安全和隐私保护培训课程，加强员工对于保护个人信息重要性的认识。\n" +
            "（二）我们会采取一切合理可行的措施，确保未收集无关的个人信息。我们只会在达成本政策所述目的所需的期限内保留您的个人信息，除非需要延长保留期或受到法律的允许。\n" +
            "（三）互联网并非绝对安全的环境，而且电子邮件、即时通讯及与其他用户的交流方式并未加密，我们强烈建议您不要通过此类方式发送个人信息。请使用复杂密码，协助我们保证您的账号安全。\n" +
            "（四）互联网环境并非百分之百安全，我们将尽力确保或担保您发送给我们的任何信息的安全性。如果我们的物理、技术、或管理防护设施遭到破坏，导致信息被非授权访问、公开披露、篡改、或毁坏，导致您的合法权益受损，我们将承担相应的法律责任。\n" +
            "（五）在不幸发生个人信息安全事件后，我们将按照法律法规的要求，及时向您告知：我们会采取合理、有效的方式发布公告。\n" +
            "\uf06c\t\n" +
            "同时，我们还将按照监管部门要求，主动上报个人信息安全事件的处置情况。\n" +
            "我们如何处理儿童的个人信息\n" +
            "我们的产品、网站和服务主要面向成人。如果没有父母或监护人的同意，儿童不得创建自己的用户账户。对于经父母同意而收集儿童个人信息的情况，我们只会在受到法律允许、父母或监护人明确同意或者保护儿童所必要的情况下使用或公开披露此信息。尽管当地法律和习俗对儿童的定义不同，但我们将不满 14 周岁的任何人均视为儿童。如果我们发现自己在未事先获得可证实的父母同意的情况下收集了儿童的个人信息，则会设法尽快删除相关数据。\n" +
            "变更\n" +
            "我们可能适时修订本《隐私条款》的条款，该等修订构成本《隐私条款》的一部分。如该等修订造成您在本《隐私条款》下权利的实质减少，我们将在修订生效前通过在主页上显著位置提示或向您发送电子邮件或以其他方式通知您。在该种情况下，若您继续使用我们的服务，即表示同意受经修订的本《隐私条款》的约束。\n" +
            "我们的承诺\n" +
            "示例非常感谢能有机会为您提供产品和服务。自示例成立至今，赢得并保持您的信任始终是我们的服务宗旨。我们承诺尊重及保护您提供的隐私及个人信息，也希望您能了解我们的隐私保护政策，包括如何采集、使用及披露您的个人信息。\n" +
            "我们指定专门的团队负责管理您的个人信息保护，包括制度、纠纷解决、培训、联络等各方面，并直接向董事会及总经理汇报隐私保护相关事项。\n" +
            "我们将确保在您申请任何产品或服务时，获知上述信息采集的目的。如果我们希望将您的个人信息用于其他目的，我们将向您提出申请。\n" +
            "\n" +

        "我们如何使用 SDK\n" + 
        "为提供和优化我们的服务，我们的App中可能内嵌了第三方的SDK。这些第三方SDK在配合我们向您提供更全面的服务的同时，可能会收集您的个人信息。我们将采取必要方式控制该等第三方SDK对您个人信息的收集与使用，确保您的个人信息得到有效保护。关于第三方的身份、收集目的以及第三方的隐私政策链接等，请详见本政策附件一第三方SDK说明。\n" +
        "附件一：第三方 SDK 说明\n" + 
        "为提供和优化我们的服务，我们的App中内嵌了第三方的SDK，包括但不限于 DJI SDK、微信、支付宝、ShareTrace等。这些第三方SDK在配合我们向您提供更全面的服务的同时，可能会收集您的个人信息。以下逐一列举了我们目前采用的第三方 SDK 名称和收集使用目的。如您对第三方通过 SDK 收集您的个人信息有所疑问的，请参见该等第三方的隐私政策。\n" + 
        "附件一：\n" + 
        "我们接入的第三方SDK：\n" + 
        "\uf06c\tSDK名称：DJI SDK\n开发者名称：深圳市大疆创新有限公司\n使用目的：遥控器信息获取、控制收集\n使用场景：用户将手机接入遥控器时\n       收集信息范围：硬件型号、操作系统版本设备配置 、使用网络获取定位、基站定位、国际移动用户识别码IMSI、唯一设备标识符IMEI/MEID、网络设备硬件地址MAC、设备连接信息以及设备状态信息、网络身份标识信息、蓝牙状态、网络状态、读取系统设置、获取 WIFI 扫瞄结果。\n隐私政策链接：\nhttps://developer.dji.com/cn/policies/eula/\n" + 
        "\uf06c\tSDK名称：ShareTrace SDK\n开发者名称：射手科技(珠海)有限公司\n使用目的：(1)向您提供服务； (2)在我们提供服务时，用于身份验证、客户服务、安全防范、诈骗监测、存档和备份用途，确保我们向您提供的产品和服务的安全性； (3)帮助我们设计新服务，改善我们现有服务； (4)让您参与有关我们产品和服务的调查。\n使用场景：用户点击分享和注册时\n收集信息范围：设备品牌，设备型号，操作系统版本，设备分辨率，应用包名，应用版本， IP地址 ，剪切板等用于数据统计与分析。同时为了保证数据的准确性，我们获取系统进程列表信息用于判断主进程，保证只在主进程初始化一次。\n隐私政策链接：\nhttps://www.sharetrace.com/Privacy.html\n" + 
        "SDK名称：微信OpenSDK Android\n开发者名称：深圳市腾讯计算机系统有限公司\n使用目的：为用户提供分享/收藏到微信功能，分享图片等内容到微信朋友圈或微信收藏，我们会收集并向微信APP传输用户在第三方应用中主动选择的图片或内容，但是我们不会将前述信息用于关联和追踪用户。 为用户提供在第三方应用中使用微信支付功能，我们会收集用户发起支付时第三方应用生成的微信支付订单标识并向微信APP传输，并在用户进行支付操作后向第三方应用传输本次支付是否成功的状态信息。，在Android系统中我们会验证用户设备上安装微信APP的状态，用于确认该设备是否能够实现Open SDK的相关能力，如设备上未安装微信APP，用户将无法使用微信Open SDK能力所实现的相关功能\n使用场景：提供分享到微信分享、收藏，微信登录、微信支付等功能\n收集信息范围：获取Android_ID、网络状态、读取系统设置、获取收集存储、获取粘贴板信息、获取已安装APP信息\n隐私政策链接：\nhttps://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8\nSDK名称：APP支付客户端SDK\n开发者名称：支付宝(杭州)信息技术有限公司\n使用目的：为用户提供在第三方应用中使用支付宝支付功能，在Android系统中我们会验证用户设备上安装支付宝APP的状态，用于确认该设备是否能够实现Open SDK的相关能力，如设备上未安装支付宝APP，用户将无法使用支付宝Open SDK能力所实现的相关功能\n收集信息范围：获取Android_ID、网络状态、读取系统设置、获取收集存储、获取粘贴板信息、获取已安装APP信息\n使用场景：用户点击使用支付宝支付时\n隐私政策链接：\nhttps://opendocs.alipay.com/open/54/01g6qm#%E6%94%AF%E4%BB%98%E5%AE%9D%20App%20%E6%94%AF%E4%BB%98%E5%AE%A2%E6%88%B7%E7%AB%AF%20SDK%20%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96\n";

    }
    /**
     * Fixed title placed in the popup's title text view, overridable in the same way as
     * getPrivacyContent.
     */
    protected String getPrivacyTitle(){
        return "服务条款";
    }  
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity is not a MainActivity, so this
        // fragment can only be hosted there.
        mainActivity = (MainActivity) activity;

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false leaves adding the view to the fragment machinery, because attaching it
        // here as well would give the view a parent twice.
        View root = inflater.inflate(R.layout.fragment_splash, container, false);

        // Kept so getViewContent can hand out the inner content view, and it stays null until
        // onCreateView has run.
        contentView = root.findViewById(R.id.content);
        
        return root;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart(){
        super.onStart();
        // The check is deferred by 100 ms instead of running inside onStart, because the popup is
        // shown against getView() and needs that view attached to a window. Because onStart runs
        // on every restart, the check runs again each time; it shows no popup while one is open.
        popupHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * v is the view whose window hosts the popup, and onSplashInit passes getView() here. callback
     * may be null, in which case both buttons skip it.
     */
    public void showPrivacyDialog(View v,PrivacyCallback callback){
        getPrivacyContent();
        LayoutInflater layoutInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //取得layoutInflater对象
        View view = layoutInflater.inflate(R.layout.privacy_layout, null, false); //把大布局设成图层
        final CustomPopwindow pw = new CustomPopwindow(view, CommonUtils.dip2px(600.0F), CommonUtils.dip2px(320.0F), true); //实例化popupWindow对象，并写明其图层、宽高。
        // Recorded before showAtLocation so that a later onSplashInit sees this popup through
        // isShowing and does not open a second one.
        privacyPopup = pw;
       
        TextView textView = view.findViewById(R.id.tv_privacy_policy_dialog_content);
        
        textView.setText(getPrivacyContent());
        TextView textViewTitle = view.findViewById(R.id.tv_privacy_policy_dialog_title);
        textViewTitle.setText(getPrivacyTitle());
        Button agreeBtn = view.findViewById(R.id.agreeBtn);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The key "Agreeed" must match the one read in onSplashInit character for
                // character. apply updates the in-memory preferences at once and writes to disk in
                // the background, so the next check already sees true. Storing the flag before
                // goUnity means a restart during the switch skips the dialog.
                mainActivity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("Agreeed",true).apply();
                // pw is the final local captured by this listener, not the privacyPopup field, so
                // this closes the popup the button belongs to even if the field was later
                // replaced.
                pw.userDismiss();
                
                // The callback runs after goUnity has asked MainActivity to switch fragments, so a
                // caller's Agreed handler runs after that request.
                goUnity();
                if(callback != null)
                    callback.Agreed();
            }
        });

        Button rejectBtn = view.findViewById(R.id.rejectBtn);
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
                // Nothing is stored on reject, so the flag stays false and the next launch shows
                // the dialog again.
                mainActivity.finish();
                if(callback != null)
                    callback.Rejected();
                // System.exit ends the process, so the callback has to come before it, and any
                // code placed after this call never runs.
                System.exit(0);
            }
        });

        // Gravity.CENTER with zero offsets centers the popup in the window holding v. v needs a
        // window token here, which is why the check waits for the delayed message rather than
        // running directly in onStart.
        pw.showAtLocation(v, Gravity.CENTER, 0, 0);
    }


    /**
     * Being final, this cannot be overridden by subclasses, and it returns null before
     * onCreateView has stored the content view.
     */
    public final View getViewContent() {
        return contentView;
    }
    

    /**
     * Creates a fresh UnityFragment on every call, hands it to MainActivity, switches to it, and
     * only then calls windowFocusChanged(true) and requestFocus on the Unity player. The focus
     * calls therefore follow the switch.
     */
    public void goUnity(){
        mainActivity.SetU3dFragment(new UnityFragment());
                        
        mainActivity.GoUnityFragment();
        mainActivity.GetUnityPlayer().windowFocusChanged(true);
        mainActivity.GetUnityPlayer().requestFocus();
    }
    
    /**
     * The first run, with no stored flag, shows the dialog with a null callback, unless the dialog
     * is already open. Later runs skip the dialog and go straight to Unity.
     */
    public void onSplashInit(){
        // A missing key reads as false, so a first install, or any run after a reject, takes the
        // dialog branch.
        if(!mainActivity.getPreferences(Context.MODE_PRIVATE).getBoolean("Agreeed",false)) {
            // The dialog opens when no popup has been created yet or the last one is no longer
            // showing, for example after agree dismissed it.
            if(privacyPopup == null || !privacyPopup.isShowing())
                showPrivacyDialog(getView(),null);
        }
        else
            goUnity();
    }
}
