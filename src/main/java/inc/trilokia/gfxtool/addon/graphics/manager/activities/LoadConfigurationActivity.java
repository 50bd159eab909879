package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.snatik.storage.Storage;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.CustomAdapter;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.MyDividerItemDecoration;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.RecyclerTouchListener;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.XmlAdapter;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.DataModel;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.Xml;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoadConfigurationActivity extends AppCompatActivity {
    private static final String TAG = LoadConfigurationActivity.class.getSimpleName() ;
    String FOLDERNAME ;
    ExtendedFloatingActionButton applyButton;
    ImageView imageView;
    TextView author,  versionname,  pkgname,  status ;
    Chip statusChip,versionChip,packageChip ;
    private RecyclerView recyclerView,recycleViewXml;
    private CustomAdapter adapter;
    PrefManager prefManager;
    private XmlAdapter xmlAdapter;
    TextView name;
    StringBuilder decryptstr,encryptstr,userstr,backupstr,editedstr,genericstr,mergedstr ;
    File originalfile,userfile,gfxfile,backfile,sdcard,mergedfile ;
    String filename ,pkgName=""  ;
    Boolean isDecrypted = false;
    ArrayList<DataModel> dataModels;
    ArrayList<String> mKey = new ArrayList<>(),mName = new ArrayList<>(),mDescription = new ArrayList<>(),mIsMultipleKeys = new ArrayList<>(),
            mMultipleKey = new ArrayList<>(),mMultipleKeyValues = new ArrayList<>(),mOptions = new ArrayList<>(),mValues = new ArrayList<>()
            ,isAssert = new ArrayList<>(),originalAssertPath = new ArrayList<>(),originalAssertName = new ArrayList<>(),modifiedAssertPath = new ArrayList<>(),modifiedAssertName = new ArrayList<>()   ;

    ArrayList<HashMap<String, String>> configlist =new ArrayList<>();
    ArrayList<HashMap<String, String>> infolist =new ArrayList<>();
    ArrayList<HashMap<String, String>> keyvalueslist =new ArrayList<>();
    ArrayList<HashMap<String, String>> valuelist =new ArrayList<>();
    HashMap<String, String> info = new HashMap<>();
    String appbarName ="" ;
    HashMap<String, String> configinfo = new HashMap<>();
    HashMap<String, String> keyvalues = new HashMap<>();
    HashMap<String, String> value = new HashMap<>();
    String FILEPATH ="" ;
    String[] multiplekeyarray;
    String[] multiplekeyvaluesarray;
    ArrayList<String> mkeylist =new ArrayList<>();
    ArrayList<String> mkeyvaluelist =new ArrayList<>();
    String currentConfigTab = "";
    private List<Xml> xmlList = new ArrayList<>();

    private void setAppTheme() {
        switch (Constants.THEME_CODE) {
            case 1:
                setTheme(R.style.AppTheme_Adreno);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                setTheme(R.style.AppTheme_Adreno_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                setTheme(R.style.AppTheme_Nvidia);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                setTheme(R.style.AppTheme_Nvidia_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                setTheme(R.style.AppTheme_Mali);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                setTheme(R.style.AppTheme_Mali_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                setTheme(R.style.AppTheme_PowerVr);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 8:
                setTheme(R.style.AppTheme_PowerVr_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }else {

            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setAppTheme();
        setContentView(R.layout.activity_load_configuration);
        initToolbar();
         recyclerView= findViewById(R.id.recycler_view);
         recycleViewXml = findViewById(R.id.recycler_view_xml);
         name = findViewById(R.id.tvXmlName);
         author =findViewById(R.id.tvAuthor) ;
         versionname =findViewById(R.id.tvVersionName) ;
         pkgname =findViewById(R.id.tvPkgName) ;
          status =findViewById(R.id.tvStatus);
        prefManager = new PrefManager(this);
          imageView = findViewById(R.id.backdrop);
          versionChip = findViewById(R.id.chip_version) ;
           packageChip = findViewById(R.id.chip_package)  ;
           statusChip = findViewById(R.id.chip_status)  ;
           prefManager= new PrefManager(this);
          FILEPATH =getIntent().getStringExtra("FILE_PATH");
          String FILENAME = FILEPATH.substring(FILEPATH.lastIndexOf("/") + 1);
          FOLDERNAME = FILENAME.substring(0, FILENAME.length()-4);

        try {
            ZipFile zipFile = new ZipFile(FILEPATH, "password".toCharArray());
           Log.d(TAG, "onCreate: "+ getExternalFilesDir(FOLDERNAME)+"/"+ FOLDERNAME);
            zipFile.extractAll( getExternalFilesDir(FOLDERNAME ).getAbsolutePath());
        } catch (ZipException e) {
            e.printStackTrace();
            Utils.makeToast(this, "Could not open " + FILENAME, R.drawable.ic_info_outline);
            finish();
            return;
        }

         decryptstr = new StringBuilder();
         encryptstr = new StringBuilder();
         userstr = new StringBuilder();
         backupstr = new StringBuilder();
         editedstr = new StringBuilder();
         genericstr = new StringBuilder();
         mergedstr = new StringBuilder();
        mKey = new ArrayList<>();
        mName = new ArrayList<>();
        mDescription =new ArrayList<>();
        mIsMultipleKeys =new ArrayList<>();
        mMultipleKey =new ArrayList<>();
        mMultipleKeyValues=new ArrayList<>();
        mOptions =new ArrayList<>();
        mValues=new ArrayList<>();
        isAssert=new ArrayList<>();
        originalAssertPath =new ArrayList<>();
        originalAssertName =new ArrayList<>();
         modifiedAssertPath =new ArrayList<>();
        modifiedAssertName =new ArrayList<>();
        configlist =new ArrayList<>();
        infolist =new ArrayList<>();
        keyvalueslist =new ArrayList<>();
        valuelist =new ArrayList<>();
        info = new HashMap<>();
        configinfo = new HashMap<>();
        keyvalues = new HashMap<>();
        value = new HashMap<>();
        recycleViewXml.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycleViewXml.setLayoutManager(layoutManager);
        recycleViewXml.addItemDecoration(new MyDividerItemDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 16));
        recycleViewXml.setItemAnimator(new DefaultItemAnimator());
        xmlAdapter = new XmlAdapter(xmlList);
        recycleViewXml.setAdapter(xmlAdapter);
        prepareXmlData(FOLDERNAME);

        try {

            currentConfigTab= xmlList.get(0).getFilename();
            Log.d(TAG, "onCreate:try "+ Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath()+ "/"+ xmlList.get(0).getFilename());
            FileInputStream inputStream = new FileInputStream(Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath() +"/"+ xmlList.get(0).getFilename() );

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // We will get the XML from an input stream
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(inputStream, null);
            String text = "";
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                //Found a start tag
                if(eventType == XmlPullParser.START_TAG)
                {
                    String tagName = xpp.getName();
                    switch (tagName)
                    {
                        case "Info":
                            info = new HashMap<>();
                            break;
                        case "ConfigInfo" :
                            configinfo = new HashMap<>();
                            break;
                        case "KeyValues" :
                            keyvalues = new HashMap<>();
                            break;
                        case "Value" :
                            value = new HashMap<>();
                            break;
                        default:
                            break;
                    }
                }
                else if (eventType == XmlPullParser.TEXT)
                {
                    text = xpp.getText();
                }
                else if (eventType == XmlPullParser.END_TAG)
                {
                    String tagName = xpp.getName();
                    switch (tagName)
                    {
                        case "Name" :
                            info.put("Name", text);
                            break;
                        case "Version" :
                            info.put("Version", text);
                            break;
                        case "Status":
                            info.put("Status", text);
                            break;
                        case "Package" :
                            info.put("Package", text);
                            break;
                        case "RootPermission" :
                            info.put("RootPermission", text);
                            break;
                        case "Author" :
                            info.put("Author", text);
                            break;
                        case "StartOfConfigPart" :
                            info.put("StartOfConfigPart", text);
                            break;
                        case "EndOfConfigPart" :
                            info.put("EndOfConfigPart", text);
                            break;
                        case "Path" :
                            info.put("Path", text);
                            break;
                        case "FileName" :
                            info.put("FileName", text);
                            break;
                        case "ImagePath" :
                            info.put("ImagePath", text);
                            break;
                        case "ImageName" :
                            info.put("ImageName", text);
                            break;
                        case "Key" :
                            configinfo.put("Key", text);
                            break;
                        case "KeyInfo" :
                            configinfo.put("KeyInfo", text);
                            break;
                        case "KeyDescription" :
                            configinfo.put("KeyDescription", text);
                            break;
                        case "IsMultipleKeys" :
                            configinfo.put("IsMultipleKeys", text);
                            break;
                        case "MultipleKeys" :
                            configinfo.put("MultipleKeys", text);
                            break;
                        case "MultipleKeyValues" :
                            configinfo.put("MultipleKeyValues", text);
                            break;
                        case "nValue" :
                            configinfo.put("nValue", text);
                            break;
                        case "rValue" :
                            configinfo.put("rValue", text);
                            break;
                        case "RequiredAssert" :
                            configinfo.put("RequiredAssert", text);
                            break;
                        case "OriginalAssertPath" :
                            configinfo.put("OriginalAssertPath", text);
                            break;
                        case "OriginalAssertName" :
                            configinfo.put("OriginalAssertName", text);
                            break;
                        case "ModifiedAssertPath" :
                            configinfo.put("ModifiedAssertPath", text);
                            break;
                        case "ModifiedAssertName" :
                            configinfo.put("ModifiedAssertName", text);
                            break;
                        case "ConfigInfo" :
                            if (configinfo != null)
                                configlist.add(configinfo);
                            break;
                        case "Info" :
                            if (infolist != null)
                                infolist.add(info);
                            break;
                        case "KeyValues":
                            if (keyvalueslist != null)
                                keyvalueslist.add(keyvalues);
                            break;
                        case "Value" :
                            if (valuelist != null)
                                valuelist.add(value);
                            break;
                        default:
                            break;
                    }
                }
                //Get next event
                eventType = xpp.next();
            }
            inputStream.close();

            appbarName=infolist.get(0).get("Name");
            Log.d(TAG, "Name: " + infolist.get(0).get("Name"));
            Log.d(TAG, "Version: " + infolist.get(0).get("Version"));
            Log.d(TAG, "Status: " + infolist.get(0).get("Status"));
            Log.d(TAG, "Package: " + infolist.get(0).get("Package"));
            Log.d(TAG, "RootPermission: " + infolist.get(0).get("RootPermission"));
            Log.d(TAG, "Author: " + infolist.get(0).get("Author"));
            Log.d(TAG, "StartOfConfigPart: " + infolist.get(0).get("StartOfConfigPart"));
            Log.d(TAG, "EndOfConfigPart: " + infolist.get(0).get("EndOfConfigPart"));
            Log.d(TAG, "Path: " + infolist.get(0).get("Path"));
            Log.d(TAG, "FileName: " + infolist.get(0).get("FileName"));
            Log.d(TAG, "ImagePath: " + infolist.get(0).get("ImagePath"));
            Log.d(TAG, "ImageName: " + infolist.get(0).get("ImageName"));
            Log.d(TAG, "----------------------------------------------------------------");

            for(int j = 0; j < configlist.size(); j++)

            {
                Log.d(TAG, "Key: " + configlist.get(j).get("Key"));
                Log.d(TAG, "KeyInfo: " + configlist.get(j).get("KeyInfo"));
                Log.d(TAG, "KeyDescription: " + configlist.get(j).get("KeyDescription"));
                mKey.add(configlist.get(j).get("Key"));
                mName.add(configlist.get(j).get("KeyInfo"));
                mDescription.add(configlist.get(j).get("KeyDescription"));
                mIsMultipleKeys.add(configlist.get(j).get("IsMultipleKeys"));
                mMultipleKey.add(configlist.get(j).get("MultipleKeys"));
                mMultipleKeyValues.add(configlist.get(j).get("MultipleKeyValues"));
                mOptions.add(configlist.get(j).get("nValue"));
                mValues.add(configlist.get(j).get("rValue"));
                isAssert.add(configlist.get(j).get("RequiredAssert"));
                originalAssertPath.add(configlist.get(j).get("OriginalAssertPath"));
                originalAssertName.add(configlist.get(j).get("OriginalAssertName"));
                modifiedAssertPath.add(configlist.get(j).get("ModifiedAssertPath"));
                modifiedAssertName.add(configlist.get(j).get("ModifiedAssertName"));
                Log.d(TAG, "OriginalAssertName: " + configlist.get(j).get("OriginalAssertName"));
                Log.d(TAG, "OriginalAssertPath: " + configlist.get(j).get("OriginalAssertPath"));
                Log.d(TAG, "ModifiedAssertName: " + configlist.get(j).get("ModifiedAssertName"));
                Log.d(TAG, "ModifiedAssertPath: " + configlist.get(j).get("ModifiedAssertPath"));
                Log.d(TAG, "onCreate: " + valuelist.toString());
                Log.d(TAG, "----------------------------------------------------------------");
            }

        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dataModels = new ArrayList<>();
        for(int i = 0; i < configlist.size(); i++)

        {

            dataModels.add(new DataModel(infolist.get(0).get("Name"),infolist.get(0).get("Version"),infolist.get(0).get("Status"),infolist.get(0).get("Package")
                    ,infolist.get(0).get("RootPermission"),infolist.get(0).get("Author"),infolist.get(0).get("StartOfConfigPart")
                    ,infolist.get(0).get("EndOfConfigPart"),infolist.get(0).get("Path"),infolist.get(0).get("FileName")
                    ,infolist.get(0).get("ImagePath"),infolist.get(0).get("ImageName"),mKey.get(i),mName.get(i)
                    ,mDescription.get(i),mIsMultipleKeys.get(i),mMultipleKey.get(i),mMultipleKeyValues.get(i)
                    ,mOptions.get(i),mValues.get(i),isAssert.get(i),originalAssertPath.get(i),originalAssertName.get(i),modifiedAssertPath.get(i),modifiedAssertName.get(i)));
        }

        filename=infolist.get(0).get("FileName");
        originalfile =new File(infolist.get(0).get("Path"));

        Log.d(TAG, "originalfilepath: "+originalfile);
        userfile=new File(getExternalFilesDir("Temp").getAbsolutePath(),"main.txt");
        Log.d(TAG, "Path  "+originalfile.getAbsolutePath());
        name.setText(infolist.get(0).get("Name"));
        author.setText("By "+infolist.get(0).get("Author"));
         pkgName =infolist.get(0).get("Package");
        pkgname.setText(pkgName);
        versionname.setText(infolist.get(0).get("Version"));
        status.setText(infolist.get(0).get("Status") +"("+infolist.get(0).get("Version")+")");
        statusChip.setText(infolist.get(0).get("Status"));
        packageChip.setText(pkgName);
        versionChip.setText(infolist.get(0).get("Version"));
        // keys of a package opened before in this process must not be applied to this one
        CustomAdapter.hsKeys = new HashSet<>();
        CustomAdapter.hmKeys = new HashMap<>();
        adapter = new CustomAdapter(dataModels);
        recyclerView.setAdapter(adapter);

        File imgFile = new  File(Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath(), infolist.get(0).get("ImageName"));

        if(imgFile.exists()){

            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            imageView.setImageBitmap(myBitmap);
        }





        recycleViewXml.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recycleViewXml, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Log.d(TAG, "onXmlClick: ");
                decryptstr = new StringBuilder();
                encryptstr = new StringBuilder();
                userstr = new StringBuilder();
                backupstr = new StringBuilder();
                editedstr = new StringBuilder();
                genericstr = new StringBuilder();
                mergedstr = new StringBuilder();
                mKey = new ArrayList<>();
                mName = new ArrayList<>();
                mDescription =new ArrayList<>();
                mIsMultipleKeys =new ArrayList<>();
                mMultipleKey =new ArrayList<>();
                mMultipleKeyValues=new ArrayList<>();
                mOptions =new ArrayList<>();
                mValues=new ArrayList<>();
                isAssert=new ArrayList<>();
                originalAssertPath =new ArrayList<>();
                originalAssertName =new ArrayList<>();
                modifiedAssertPath =new ArrayList<>();
                modifiedAssertName =new ArrayList<>();
                adapter.hsKeys = new HashSet<>();
                adapter.hmKeys = new HashMap<>();
                configlist =new ArrayList<>();
                infolist =new ArrayList<>();
                keyvalueslist =new ArrayList<>();
                valuelist =new ArrayList<>();
                info = new HashMap<>();
                configinfo = new HashMap<>();
                keyvalues = new HashMap<>();
                value = new HashMap<>();
                try {

                    String FINALPATH=Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath()+"/"+xmlList.get(position).getFilename();
                    FileInputStream inputStream = new FileInputStream(FINALPATH );
                    currentConfigTab= xmlList.get(position).getFilename();
                    Log.d(TAG, "onXmlClick: "+ Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath() +"/"+ xmlList.get(position).getFilename());

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser xpp = factory.newPullParser();

                    // We will get the XML from an input stream
                    xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    xpp.setInput(inputStream, null);
                    String text = "";
                    int eventType = xpp.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT)
                    {
                        //Found a start tag
                        if(eventType == XmlPullParser.START_TAG)
                        {
                            String tagName = xpp.getName();
                            switch (tagName)
                            {
                                case "Info":
                                    info = new HashMap<>();
                                    break;
                                case "ConfigInfo" :
                                    configinfo = new HashMap<>();
                                    break;
                                case "KeyValues" :
                                    keyvalues = new HashMap<>();
                                    break;
                                case "Value" :
                                    value = new HashMap<>();
                                    break;
                                default:
                                    break;
                            }
                        }
                        else if (eventType == XmlPullParser.TEXT)
                        {
                            text = xpp.getText();
                        }
                        else if (eventType == XmlPullParser.END_TAG)
                        {
                            String tagName = xpp.getName();
                            switch (tagName)
                            {
                                case "Name" :
                                    info.put("Name", text);
                                    break;
                                case "Version" :
                                    info.put("Version", text);
                                    break;
                                case "Status":
                                    info.put("Status", text);
                                    break;
                                case "Package" :
                                    info.put("Package", text);
                                    break;
                                case "RootPermission" :
                                    info.put("RootPermission", text);
                                    break;
                                case "Author" :
                                    info.put("Author", text);
                                    break;
                                case "StartOfConfigPart" :
                                    info.put("StartOfConfigPart", text);
                                    break;
                                case "EndOfConfigPart" :
                                    info.put("EndOfConfigPart", text);
                                    break;
                                case "Path" :
                                    info.put("Path", text);
                                    break;
                                case "FileName" :
                                    info.put("FileName", text);
                                    break;
                                case "ImagePath" :
                                    info.put("ImagePath", text);
                                    break;
                                case "ImageName" :
                                    info.put("ImageName", text);
                                    break;
                                case "Key" :
                                    configinfo.put("Key", text);
                                    break;
                                case "KeyInfo" :
                                    configinfo.put("KeyInfo", text);
                                    break;
                                case "KeyDescription" :
                                    configinfo.put("KeyDescription", text);
                                    break;
                                case "IsMultipleKeys" :
                                    configinfo.put("IsMultipleKeys", text);
                                    break;
                                case "MultipleKeys" :
                                    configinfo.put("MultipleKeys", text);
                                    break;
                                case "MultipleKeyValues" :
                                    configinfo.put("MultipleKeyValues", text);
                                    break;
                                case "nValue" :
                                    configinfo.put("nValue", text);
                                    break;
                                case "rValue" :
                                    configinfo.put("rValue", text);
                                    break;
                                case "RequiredAssert" :
                                    configinfo.put("RequiredAssert", text);
                                    break;
                                case "OriginalAssertPath" :
                                    configinfo.put("OriginalAssertPath", text);
                                    break;
                                case "OriginalAssertName" :
                                    configinfo.put("OriginalAssertName", text);
                                    break;
                                case "ModifiedAssertPath" :
                                    configinfo.put("ModifiedAssertPath", text);
                                    break;
                                case "ModifiedAssertName" :
                                    configinfo.put("ModifiedAssertName", text);
                                    break;
                                case "ConfigInfo" :
                                    if (configinfo != null)
                                        configlist.add(configinfo);
                                    break;
                                case "Info" :
                                    if (infolist != null)
                                        infolist.add(info);
                                    break;
                                case "KeyValues":
                                    if (keyvalueslist != null)
                                        keyvalueslist.add(keyvalues);
                                    break;
                                case "Value" :
                                    if (valuelist != null)
                                        valuelist.add(value);
                                    break;
                                default:
                                    break;
                            }
                        }
                        //Get next event
                        eventType = xpp.next();
                    }
                    inputStream.close();

                    appbarName=infolist.get(0).get("Name");
                    Log.d(TAG, "Name: " + infolist.get(0).get("Name"));
                    Log.d(TAG, "Version: " + infolist.get(0).get("Version"));
                    Log.d(TAG, "Status: " + infolist.get(0).get("Status"));
                    Log.d(TAG, "Package: " + infolist.get(0).get("Package"));
                    Log.d(TAG, "RootPermission: " + infolist.get(0).get("RootPermission"));
                    Log.d(TAG, "Author: " + infolist.get(0).get("Author"));
                    Log.d(TAG, "StartOfConfigPart: " + infolist.get(0).get("StartOfConfigPart"));
                    Log.d(TAG, "EndOfConfigPart: " + infolist.get(0).get("EndOfConfigPart"));
                    Log.d(TAG, "Path: " + infolist.get(0).get("Path"));
                    Log.d(TAG, "FileName: " + infolist.get(0).get("FileName"));
                    Log.d(TAG, "ImagePath: " + infolist.get(0).get("ImagePath"));
                    Log.d(TAG, "ImageName: " + infolist.get(0).get("ImageName"));
                    Log.d(TAG, "----------------------------------------------------------------");

                    for(int j = 0; j < configlist.size(); j++)

                    {
                        Log.d(TAG, "Key: " + configlist.get(j).get("Key"));
                        Log.d(TAG, "KeyInfo: " + configlist.get(j).get("KeyInfo"));
                        Log.d(TAG, "KeyDescription: " + configlist.get(j).get("KeyDescription"));
                        mKey.add(configlist.get(j).get("Key"));
                        mName.add(configlist.get(j).get("KeyInfo"));
                        mDescription.add(configlist.get(j).get("KeyDescription"));
                        mIsMultipleKeys.add(configlist.get(j).get("IsMultipleKeys"));
                        mMultipleKey.add(configlist.get(j).get("MultipleKeys"));
                        mMultipleKeyValues.add(configlist.get(j).get("MultipleKeyValues"));
                        mOptions.add(configlist.get(j).get("nValue"));
                        mValues.add(configlist.get(j).get("rValue"));
                        isAssert.add(configlist.get(j).get("RequiredAssert"));
                        originalAssertPath.add(configlist.get(j).get("OriginalAssertPath"));
                        originalAssertName.add(configlist.get(j).get("OriginalAssertName"));
                        modifiedAssertPath.add(configlist.get(j).get("ModifiedAssertPath"));
                        modifiedAssertName.add(configlist.get(j).get("ModifiedAssertName"));
                        Log.d(TAG, "OriginalAssertName: " + configlist.get(j).get("OriginalAssertName"));
                        Log.d(TAG, "OriginalAssertPath: " + configlist.get(j).get("OriginalAssertPath"));
                        Log.d(TAG, "ModifiedAssertName: " + configlist.get(j).get("ModifiedAssertName"));
                        Log.d(TAG, "ModifiedAssertPath: " + configlist.get(j).get("ModifiedAssertPath"));
                        Log.d(TAG, "onCreate: " + valuelist.toString());
                        Log.d(TAG, "----------------------------------------------------------------");
                    }

                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }

                recyclerView.setHasFixedSize(true);
                Context context = getApplicationContext();
                RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager1);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                dataModels = new ArrayList<>();
                for(int i = 0; i < configlist.size(); i++)

                {

                    dataModels.add(new DataModel(infolist.get(0).get("Name"),infolist.get(0).get("Version"),infolist.get(0).get("Status"),infolist.get(0).get("Package")
                            ,infolist.get(0).get("RootPermission"),infolist.get(0).get("Author"),infolist.get(0).get("StartOfConfigPart")
                            ,infolist.get(0).get("EndOfConfigPart"),infolist.get(0).get("Path"),infolist.get(0).get("FileName")
                            ,infolist.get(0).get("ImagePath"),infolist.get(0).get("ImageName"),mKey.get(i),mName.get(i)
                            ,mDescription.get(i),mIsMultipleKeys.get(i),mMultipleKey.get(i),mMultipleKeyValues.get(i)
                            ,mOptions.get(i),mValues.get(i),isAssert.get(i),originalAssertPath.get(i),originalAssertName.get(i),modifiedAssertPath.get(i),modifiedAssertName.get(i)));
                }

                filename=infolist.get(0).get("FileName");
                originalfile =new File(infolist.get(0).get("Path"));
                userfile=new File(getExternalFilesDir("Temp").getAbsolutePath(),"main.txt");
                Log.d(TAG, "Path  "+originalfile.getAbsolutePath());
                ((TextView) findViewById(R.id.tvXmlName)).setText(infolist.get(0).get("Name"));
                pkgName =infolist.get(0).get("Package");
                ((TextView) findViewById(R.id.tvPkgName)).setText(pkgName);
                ((TextView) findViewById(R.id.tvVersionName)).setText(infolist.get(0).get("Version"));
                ((TextView) findViewById(R.id.tvStatus)).setText(infolist.get(0).get("Status"));
                ((TextView) findViewById(R.id.tvAuthor)).setText(infolist.get(0).get("Author"));
                statusChip.setText(infolist.get(0).get("Status"));
                packageChip.setText(pkgName);
                versionChip.setText(infolist.get(0).get("Version"));
                adapter = new CustomAdapter(dataModels);

                recyclerView.setAdapter(adapter);

                File imgFile = new  File(Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath(), infolist.get(0).get("ImageName"));

                if(imgFile.exists()){

                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    imageView.setImageBitmap(myBitmap);

                }

            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));



        sdcard= Environment.getExternalStorageDirectory();
        Log.d(TAG, "onCreate: "+sdcard.getAbsolutePath());
         gfxfile =new File(getExternalFilesDir("Temp").getAbsolutePath(),"UserCustom.ini");
        backfile= new File(getExternalFilesDir("Temp").getAbsolutePath(), "extra.txt");
        mergedfile =new File(getExternalFilesDir("Temp").getAbsolutePath(),"MergedUserCustom.ini");


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                DataModel dataModel= dataModels.get(position);
                String ismultikey= dataModel.getIsmultiplekeys();
                String multipleskeys= dataModel.getMultipleskeys();
                String multiplekeysvlaues= dataModel.getMultiplekeysvlaues();
                if(ismultikey.equals("True")){
                    multiplekeyarray=multipleskeys.split(",");
                    multiplekeyvaluesarray =multiplekeysvlaues.split(",");
                }
                String options= dataModel.getOptions();
                final String key=dataModel.getKey();
                String values= dataModel.getValues();
                final String[] strvalue =options.split(",");
                final String[] strvalue1 =values.split(",");

                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(LoadConfigurationActivity.this);
                alert.setTitle("Select Option");

                alert.setItems(strvalue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        if(ismultikey.equals("True")){
                            mkeylist.clear();
                            mkeylist.add(key);
                            mkeylist.addAll(Arrays.asList(multiplekeyarray));
                            mkeyvaluelist.clear();
                            mkeyvaluelist.add(strvalue1[which]);
                            // each comma group holds one multiple key's values, one per option
                            for (String ar : multiplekeyvaluesarray) {
                                mkeyvaluelist.add(ar.split(":")[which]);
                            }
                        }else{
                            mkeylist.clear();
                            mkeylist.add(key);
                            mkeyvaluelist.clear();
                            mkeyvaluelist.add(strvalue1[which]);
                        }
                        ((TextView) view.findViewById(R.id.tvConfigOption)).setText(strvalue[which]);

                        for(int i=0;i < mkeylist.size(); i++) {
                            adapter.hmKeys.put(mkeylist.get(i),mkeylist.get(i)+","+mkeyvaluelist.get(i)+","+which);

                        }
                        Log.d(TAG, "Hashmap: "+ adapter.hmKeys.toString());
                    }
                });
                android.app.AlertDialog dialogobj = alert.create();
                dialogobj.show();

            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        applyButton = findViewById(R.id.fab);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                killAppProcess(pkgName);

                Log.d(TAG, "generateConfig: Start=" + Objects.requireNonNull(infolist.get(0).get("StartOfConfigPart")) + " End:" + Objects.requireNonNull(infolist.get(0).get("EndOfConfigPart")) +" Path="+originalfile.getAbsolutePath());
                if (!generateConfig(originalfile,Objects.requireNonNull(infolist.get(0).get("StartOfConfigPart")),Objects.requireNonNull(infolist.get(0).get("EndOfConfigPart")))) {
                    Utils.makeToast(LoadConfigurationActivity.this, "Could not read the configuration part of " + originalfile.getAbsolutePath(), R.drawable.ic_info_outline);
                    return;
                }
                for (String key: adapter.hsKeys) {
                    Log.i(TAG, "onClick: " +adapter.hsKeys.toString());
                    String value = adapter.hmKeys.get(key);
                    Log.d(TAG, "key: "+value);
                    if (!value.isEmpty()) {
                        String keys[] = value.split(",");
                        Log.i(TAG, "Key: "+keys[0]+" Value: "+keys[1]);
                        applyingConfig(keys[0],keys[1]);

                        // verifying asset file
                        String isassert = adapter.hmIsAssertkey1.get(keys[0]+"+"+keys[2]) != null ? adapter.hmIsAssertkey1.get(keys[0]+"+"+keys[2]) : "";
                        if(isassert.equals("True")) {
                            if(adapter.hmOriginalAssertName1.get(keys[0]+"+"+keys[2]) != null && adapter.hmOriginalAssertPath1.get(keys[0]+"+"+keys[2]) != null) {
                                Log.d(TAG, "key Assert: "
                                        + "new path "
                                        + Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath() + "/"
                                        + adapter.hmModifiedAssertName1.get(keys[0]+"+"+keys[2]) + "::"
                                        + adapter.hmOriginalAssertPath1.get(keys[0]+"+"+keys[2]));

                                moveAssert(Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath() + "/" + adapter.hmModifiedAssertName1.get(keys[0]+"+"+keys[2]) ,
                                        adapter.hmOriginalAssertPath1.get(keys[0]+"+"+keys[2]));
                            }
                        }

                        mergeConfig();
                        moveFile(Objects.requireNonNull(getExternalFilesDir("Temp")).getAbsolutePath() + "/MergedUserCustom.ini",originalfile.getAbsolutePath());

                    }
                }
               showLaunchDialog();
            }

        });
    }


    public void showLaunchDialog(){
        final Dialog dialog = setDialogTheme(new Dialog(this));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_launch);
        Button launch = dialog.findViewById(R.id.upositiveBtn);
        dialog.show();
        try{
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        String shownConfigTab = currentConfigTab.split("\\." , 0).length == 2 ? currentConfigTab.split("\\." , 0)[0]:currentConfigTab.split("\\." , 0)[1];
        String completeText = shownConfigTab + " has been applied.\n" + "Do you want to launch it?" ;
        SpannableStringBuilder str = new SpannableStringBuilder(completeText);
        str.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 0, shownConfigTab.length() + 14 , android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView)dialog.findViewById(R.id.yv_auto_gaming)).setText(str);

        launch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchApp(pkgName);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    Dialog setDialogTheme(Dialog alertDialog){
        switch (Constants.THEME_CODE) {
            case 1:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_Adreno));
                break;

            case 2:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_Adreno_Dark));
                break;

            case 3:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_Nvidia));
                break;

            case 4:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_Nvidia_Dark));
                break;

            case 5:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_Mali));
                break;

            case 6:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_Mali_Dark));
                break;

            case 7:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_PowerVr));
                break;

            case 8:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_PowerVr_Dark));
                break;

            default:
                alertDialog = new Dialog(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AppTheme_Adreno));

        }
        return alertDialog;
    }
    /**
     * Inits toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    String decrypt(String s){
        if(s.equals("48")) s = "1" ;
        if(s.equals("4B")) s = "2" ;
        if(s.equals("4A")) s = "3" ;
        if(s.equals("4D")) s = "4" ;
        if(s.equals("4C")) s = "5" ;
        if(s.equals("4F")) s = "6" ;
        if(s.equals("4E")) s = "7" ;
        if(s.equals("41")) s = "8" ;
        if(s.equals("40")) s = "9" ;
        if(s.equals("49")) s = "0" ;

        if(s.equals("38")) s = "A" ;
        if(s.equals("3B")) s = "B" ;
        if(s.equals("3A")) s = "C" ;
        if(s.equals("3D")) s = "D" ;
        if(s.equals("3C")) s = "E" ;
        if(s.equals("3F")) s = "F" ;
        if(s.equals("3E")) s = "G" ;
        if(s.equals("31")) s = "H" ;
        if(s.equals("30")) s = "I" ;
        if(s.equals("33")) s = "J" ;
        if(s.equals("32")) s = "K" ;
        if(s.equals("35")) s = "L" ;
        if(s.equals("34")) s = "M" ;
        if(s.equals("37")) s = "N" ;
        if(s.equals("36")) s = "O" ;
        if(s.equals("29")) s = "P" ;
        if(s.equals("28")) s = "Q" ;
        if(s.equals("2B")) s = "R" ;
        if(s.equals("2A")) s = "S" ;
        if(s.equals("2D")) s = "T" ;
        if(s.equals("2C")) s = "U" ;
        if(s.equals("2F")) s = "V" ;
        if(s.equals("2E")) s = "W" ;
        if(s.equals("21")) s = "X" ;
        if(s.equals("20")) s = "Y" ;
        if(s.equals("23")) s = "Z" ;

        if(s.equals("18")) s = "a" ;
        if(s.equals("1B")) s = "b" ;
        if(s.equals("1A")) s = "c" ;
        if(s.equals("1D")) s = "d" ;
        if(s.equals("1C")) s = "e" ;
        if(s.equals("1F")) s = "f" ;
        if(s.equals("1E")) s = "g" ;
        if(s.equals("11")) s = "h" ;
        if(s.equals("10")) s = "i" ;
        if(s.equals("13")) s = "j" ;
        if(s.equals("12")) s = "k" ;
        if(s.equals("15")) s = "l" ;
        if(s.equals("14")) s = "m" ;
        if(s.equals("17")) s = "n" ;
        if(s.equals("16")) s = "o" ;
        if(s.equals("09")) s = "p" ;
        if(s.equals("08")) s = "q" ;
        if(s.equals("0B")) s = "r" ;
        if(s.equals("0A")) s = "s" ;
        if(s.equals("0D")) s = "t" ;
        if(s.equals("0C")) s = "u" ;
        if(s.equals("0F")) s = "v" ;
        if(s.equals("0E")) s = "w" ;
        if(s.equals("01")) s = "x" ;
        if(s.equals("00")) s = "y" ;
        if(s.equals("03")) s = "z" ;
        if(s.equals("44")) s = "=" ;
        if(s.equals("57")) s = "." ;
        if(s.equals("26")) s = "_" ;
        return s ;
    }

    String encrypt(String s){
        if(s.equals("1")) s = "48" ;
        if(s.equals("2")) s = "4B" ;
        if(s.equals("3")) s = "4A" ;
        if(s.equals("4")) s = "4D" ;
        if(s.equals("5")) s = "4C" ;
        if(s.equals("6")) s = "4F" ;
        if(s.equals("7")) s = "4E" ;
        if(s.equals("8")) s = "41" ;
        if(s.equals("9")) s = "40" ;
        if(s.equals("0")) s = "49" ;

        if(s.equals("A")) s = "38" ;
        if(s.equals("B")) s = "3B" ;
        if(s.equals("C")) s = "3A" ;
        if(s.equals("D")) s = "3D" ;
        if(s.equals("E")) s = "3C" ;
        if(s.equals("F")) s = "3F" ;
        if(s.equals("G")) s = "3E" ;
        if(s.equals("H")) s = "31" ;
        if(s.equals("I")) s = "30" ;
        if(s.equals("J")) s = "33" ;
        if(s.equals("K")) s = "32" ;
        if(s.equals("L")) s = "35" ;
        if(s.equals("M")) s = "34" ;
        if(s.equals("N")) s = "37" ;
        if(s.equals("O")) s = "36" ;
        if(s.equals("P")) s = "29" ;
        if(s.equals("Q")) s = "28" ;
        if(s.equals("R")) s = "2B" ;
        if(s.equals("S")) s = "2A" ;
        if(s.equals("T")) s = "2D" ;
        if(s.equals("U")) s = "2C" ;
        if(s.equals("V")) s = "2F" ;
        if(s.equals("W")) s = "2E" ;
        if(s.equals("X")) s = "21" ;
        if(s.equals("Y")) s = "20" ;
        if(s.equals("Z")) s = "23" ;

        if(s.equals("a")) s = "18" ;
        if(s.equals("b")) s = "1B" ;
        if(s.equals("c")) s = "1A" ;
        if(s.equals("d")) s = "1D" ;
        if(s.equals("e")) s = "1C" ;
        if(s.equals("f")) s = "1F" ;
        if(s.equals("g")) s = "1E" ;
        if(s.equals("h")) s = "11" ;
        if(s.equals("i")) s = "10" ;
        if(s.equals("j")) s = "13" ;
        if(s.equals("k")) s = "12" ;
        if(s.equals("l")) s = "15" ;
        if(s.equals("m")) s = "14" ;
        if(s.equals("n")) s = "17" ;
        if(s.equals("o")) s = "16" ;
        if(s.equals("p")) s = "09" ;
        if(s.equals("q")) s = "08" ;
        if(s.equals("r")) s = "0B" ;
        if(s.equals("s")) s = "0A" ;
        if(s.equals("t")) s = "0D" ;
        if(s.equals("u")) s = "0C" ;
        if(s.equals("v")) s = "0F" ;
        if(s.equals("w")) s = "0E" ;
        if(s.equals("x")) s = "01" ;
        if(s.equals("y")) s = "00" ;
        if(s.equals("z")) s = "03" ;
        if(s.equals("=")) s = "44" ;
        if(s.equals(".")) s = "57" ;
        if(s.equals("_")) s = "26" ;

        return s ;
    }

     void configConversion(){
        try {
            BufferedReader br = new BufferedReader(new FileReader(originalfile));
            String s = br.readLine();
            s = br.readLine();
            int size = s.length();
            for(int i = 7, j = 8; i < size - 1; i+= 2, j+= 2) {
                String temp = "" + s.charAt(i) + s.charAt(j);
                decryptstr.append(decrypt(temp));
            }
            if(s.contains(decryptstr.toString())) {
                decryptstr.setLength(0);
                encryptstr.setLength(0);
                Log.d(TAG, "Skipping : Decrypted!" );
                isDecrypted =true;
                copyConfig(originalfile);
            }
            else {
                decryptstr.setLength(0);
                encryptstr.setLength(0);
                isDecrypted=false;
                Log.d(TAG, "autoConversion: Encrypted to Decrypted");
                generateDecryptedConfig();
            }
            br.close();
        }catch(IOException ignored) {
        }
    }

    void copyConfig(File file){
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                backupstr.append(line);
                backupstr.append('\n');
            }
            generateFileOnSD("UserCustom.ini", backupstr.toString());// Final Backup Config
            backupstr.setLength(0);
            br.close();
        }catch(IOException ignored) {
        }
    }

    void copyConfig(String file,File path){
        try {
            BufferedReader br = new BufferedReader(new FileReader(path));
            String line;
            while ((line = br.readLine()) != null) {
                backupstr.append(line);
                backupstr.append('\n');
            }
            generateFileOnSD(file, backupstr.toString());// Final Backup Config
            Log.d(TAG, "copyConfig: "+backupstr.toString());
            backupstr.setLength(0);
            br.close();
        }catch(IOException ignored) {
        }

    }

    void generateDecryptedConfig(){
        try {
            BufferedReader b = new BufferedReader(new FileReader(originalfile));
            String s = "";
            while ((s = b.readLine()) != null) {
                int size = s.length();
                if (s.contains("[UserCustom DeviceProfile]")) {
                    decryptstr.append("[UserCustom DeviceProfile]");
                    decryptstr.append('\n');
                    continue;
                }
                if (s.contains("[BackUp DeviceProfile]")) {
                    decryptstr.append("[BackUp DeviceProfile]");
                    decryptstr.append('\n');
                    continue;
                }
                if (!s.trim().isEmpty()) {
                    decryptstr.append("+CVars=");
                }
                for (int i = 7, j = 8; i < size; i += 2, j += 2) {
                    String temp = "" + s.charAt(i) + s.charAt(j);
                    decryptstr.append(decrypt(temp));
                }
                decryptstr.append('\n');
            }
            generateFileOnSD("UserCustom.ini", decryptstr.toString());// Final User Config
            decryptstr.setLength(0);
            b.close();
        }catch(IOException ignored) {
        }
    }

    boolean generateConfig(File path,String startofconfigpart, String endofconfigpart){
        Log.d(TAG, "generateConfig: Start=" + startofconfigpart + " End=" + endofconfigpart+" Path="+path.getAbsolutePath());
        if (!path.canRead())
            return false;
        if(startofconfigpart.contains("N/A") || endofconfigpart.contains("N/A")){
            copyConfig("main.txt",originalfile);
            generateFileOnSD("extra.txt", "");
        }else {
            try {
                BufferedReader br = new BufferedReader(new FileReader(path));
                String s = br.readLine();
                if (s.contains(startofconfigpart)) {
                    backupstr.append(s);
                    backupstr.append('\n');
                    while (!(s = br.readLine()).contains(endofconfigpart)) {
                        backupstr.append(s);
                        backupstr.append('\n');
                    }
                    generateFileOnSD("main.txt", backupstr.toString());
                    userstr.append(s);
                    userstr.append('\n');
                    while ((s = br.readLine()) != null) {
                        userstr.append(s);
                        userstr.append('\n');
                    }
                    generateFileOnSD("extra.txt", userstr.toString());
                } else {
                    userstr.append(s);
                    userstr.append('\n');
                    while (!(s = br.readLine()).contains(startofconfigpart)) {
                        userstr.append(s);
                        userstr.append('\n');
                    }
                    generateFileOnSD("extra.txt", userstr.toString());
                    backupstr.append(s);
                    backupstr.append('\n');
                    while ((s = br.readLine()) != null) {
                        backupstr.append(s);
                        backupstr.append('\n');
                    }
                    generateFileOnSD("main.txt", backupstr.toString());

                }
                userstr.setLength(0);
                backupstr.setLength(0);
                br.close();
            }catch(IOException | NullPointerException e) {
                // readLine gives null when the file ends before a marker of the configuration part
                return false;
            }
        }
        return true;
    }

    void generateConfig(){
        try {
            BufferedReader br = new BufferedReader(new FileReader(gfxfile));
            String s = br.readLine();
            if (s.contains("[BackUp DeviceProfile]")) {
                backupstr.append(s);
                backupstr.append('\n');
                while (!(s = br.readLine()).contains("[UserCustom DeviceProfile]")) {
                    backupstr.append(s);
                    backupstr.append('\n');
                }
                generateFileOnSD("Backup.ini", backupstr.toString());
                userstr.append(s);
                userstr.append('\n');
                while ((s = br.readLine()) != null) {
                    userstr.append(s);
                    userstr.append('\n');
                }
                generateFileOnSD("User.ini", userstr.toString());
            } else {
                userstr.append(s);
                userstr.append('\n');
                while (!(s = br.readLine()).contains("[BackUp DeviceProfile]")) {
                    userstr.append(s);
                    userstr.append('\n');
                }
                generateFileOnSD("User.ini", userstr.toString());
                backupstr.append(s);
                backupstr.append('\n');
                while ((s = br.readLine()) != null) {
                    backupstr.append(s);
                    backupstr.append('\n');
                }
                generateFileOnSD("Backup.ini", backupstr.toString());
            }
            userstr.setLength(0);
            backupstr.setLength(0);
            br.close();
        }catch(IOException ignored) {
        }
    }

    void applyingConfig(String line,String value){
        if(verifyConfig(line)) findAndReplaceLine(line,value);
        else addMissingConfig(line,value);
    }

    boolean verifyConfig(String line) {
        boolean found = false ;
        try {
            BufferedReader br = new BufferedReader(new FileReader(userfile));
            String s = "" ;
            while ((s = br.readLine()) !=null) {
                if(s.trim().contains(line)) {
                    found = true ;
                    Log.d(TAG, "Configuration founded: "+line);
                }
            }
            br.close();
        }catch(IOException ignored) {
        }
        return found ;
    }

    void findAndReplaceLine(String line,String value){
        try {
            BufferedReader br = new BufferedReader(new FileReader(userfile));
            String s = "";
            while ((s = br.readLine()) != null) {
                if (s.trim().contains(line)) {
                    String temp = line + value;
                    editedstr.append(temp);
                    editedstr.append('\n');
                    Log.d(TAG, "Replaced: " + line + " with " + temp);
                } else {
                    editedstr.append(s);
                    editedstr.append('\n');
                }
            }
            generateFileOnSD("main.txt", editedstr.toString());// Final User Config
            editedstr.setLength(0);
            br.close();
        }catch(IOException ignored) {
        }
    }

    void addMissingConfig(String line,String value){
        try {
            BufferedReader br = new BufferedReader(new FileReader(userfile));
            Log.d(TAG, "addMissingConfig" );
            String s = "";
            while ((s = br.readLine()) != null) {
                editedstr.append(s);
                editedstr.append('\n');
            }
            String temp = line + value;
            Log.d(TAG, "adding missing config: " + temp);
            editedstr.append(temp);
            editedstr.append('\n');
            generateFileOnSD("main.txt", editedstr.toString());// Final User Config
            editedstr.setLength(0);
            br.close();
        }catch(IOException ignored) {
        }
    }

    void mergeConfig(){
        try {
            BufferedReader br = new BufferedReader(new FileReader(userfile));
            BufferedReader backfilepath = new BufferedReader(new FileReader(backfile));
            String s = "";
            while ((s = br.readLine()) != null) {
                if(!s.equals("")) {
                    mergedstr.append(s);
                    mergedstr.append('\n');
                }
            }
            mergedstr.append('\n');
            while ((s = backfilepath.readLine()) != null) {
                mergedstr.append(s);
                mergedstr.append('\n');
            }
           generateFileOnSD("MergedUserCustom.ini", mergedstr.toString());// Final User Config
           mergedstr.setLength(0);
           br.close();
           backfilepath.close();
        }catch(IOException ignored) {
        }
    }

    void generateEncryptedConfig(){
        try {
            BufferedReader b = new BufferedReader(new FileReader(mergedfile));
            String s = "";
            while ((s = b.readLine()) != null) {
                int size = s.length();
                if (s.contains("[UserCustom DeviceProfile]")) {
                    encryptstr.append("[UserCustom DeviceProfile]");
                    encryptstr.append('\n');
                    continue;
                }
                if (s.contains("[BackUp DeviceProfile]")) {
                    encryptstr.append("[BackUp DeviceProfile]");
                    encryptstr.append('\n');
                    continue;
                }
                if (!s.trim().isEmpty()) {
                    encryptstr.append("+CVars=");
                }
                for (int i = 7; i < size; i += 1) {
                    String temp = "" + s.charAt(i);
                    encryptstr.append(encrypt(temp));
                }
                encryptstr.append('\n');
            }
            generateFileOnSD("UserCustom.ini", encryptstr.toString());// Final User Config
            encryptstr.setLength(0);
            b.close();
        }catch(IOException ignored) {
        }
    }

    public void generateFileOnSD(String sFileName, String sBody) {
        try {

            File root = new File(getExternalFilesDir("Temp").getAbsolutePath());
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
            Log.d(TAG, sFileName + " file status: Success");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, sFileName + " file status: Failed" + e.getMessage());
        }
    }

    void moveFile(String org,String edit){
        Storage storage = new Storage(this);
        Log.d(TAG, "onFile: moving file from "+org+" to "+edit);
         storage.copy(org, edit);
        Log.d(TAG, "moveFile edit: "+org);
        Log.d(TAG, "moveFile org: "+edit);
    }

    void moveAssert(String original,String edit){
        Storage storage = new Storage(this);
        Log.d(TAG, "onAssert: moving file from "+original+" to "+edit);
        if(!original.contains("N/A")) {
            storage.copy(original, edit);

        }else{
            Log.d(TAG, "moveAssert: "+"N/A");
        }
    }

    private void killAppProcess(String PackageName)
    {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String myPackage = getApplicationContext().getPackageName();
        for (ApplicationInfo packageInfo : packages)
        {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                continue;
            if (packageInfo.packageName.equals(myPackage))
                continue;

            if (packageInfo.packageName.equals(PackageName))
            {
                Log.i(TAG, "killAppProcess: " + PackageName);
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);

            }
        }
    }

    void launchApp(String pkgName) {
        Intent LaunchIntent = getPackageManager()
                .getLaunchIntentForPackage(pkgName);
        if (LaunchIntent != null) {
            Log.i(TAG, "launchApp: " + pkgName);
            if (prefManager.getVibrate()) {
                Utils.vibratephone();
            }
            startActivity(LaunchIntent);
        }
    }

    /**
     * Lists the XML files of the extracted configuration folder
     */
    private void prepareXmlData(String value) {
        Storage storage = new Storage(getApplicationContext());

        try {
            Log.d(TAG, "prepareXmlData: "+ Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath());
            String xPath= Objects.requireNonNull(getExternalFilesDir(FOLDERNAME)).getAbsolutePath();
            Log.d("Main", "onClick: " + xPath);
            File[] Treefiles = new File(xPath).listFiles();
            if (storage.isDirectoryExists(xPath)) {

                for (int i = 0; i < Treefiles.length; i++) {
                    if (Treefiles[i].isFile()) {
                        String filename =Treefiles[i].getName();
                        if (filename.endsWith(".xml")) {
                            Xml xml = new Xml(filename,xPath+"/"+filename);
                            xmlList.add(xml);
                        } else {
                            continue;
                        }
                    }

                }
            }
            Collections.sort(xmlList, new Comparator<Xml>() {
                @Override
                public int compare(Xml s1, Xml s2) {
                    return s1.getFilename().compareTo(s2.getFilename());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // refreshing recycler view
        xmlAdapter.notifyDataSetChanged();
    }

}
