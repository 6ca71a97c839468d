/*
 * Holds the React Native route table read from a manifest and answers whether a named module
 * declares a route. loadRouteConfig reads the hot-update manifest on an io thread, finding it
 * through the currentPackage entry of CodePush/codepush.json. If that yields no modules, it falls
 * back to the bundled manifest.json asset. The table lives in a static volatile field; writes and
 * hasRoute go through the instance lock. A generation counter stops a superseded load from
 * overwriting the table or triggering the fallback.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.milalio.milalio.entity.RNRouteEntity;
import net.milalio.milalio.entity.mime.RNModuleEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class RNRouteManager {
    private static RNRouteManager instance;
    /**
     * Stays null until a load succeeds; until then hasRoute returns false for every query.
     */
    private static volatile RNRouteEntity routeEntity;
    private static final String TAG = RNRouteManager.class.getSimpleName();
    Disposable disposable;
    /**
     * Incremented on each loadRouteConfig call. A pipeline writes routeEntity or falls back only
     * if the generation it captured is still the latest.
     */
    private int loadGeneration;

    public synchronized static RNRouteManager getInstance() {
        if (instance == null) {
            instance = new RNRouteManager();
        }
        return instance;
    }

    /**
     * A new call disposes the running load. Example: call A captures 1 and call B captures 2. A's
     * late callbacks then see 1 != 2 and leave routeEntity alone.
     */
    public synchronized void loadRouteConfig(final Context context) {
        final int generation = ++loadGeneration;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.just(context)
                .subscribeOn(Schedulers.io())//在子线程中检测并读取配置文件
                .map(new Function<Context, File>() {
                    @Override
                    public File apply(Context context) throws Exception {
                        return findManifestFile(context);
                    }
                })
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) throws Exception {
                        // A missing, unreadable or non-regular manifest makes the stream complete
                        // empty. Then only the doFinally fallback runs.
                        return file != null && file.exists() && file.isFile() && file.canRead();
                    }
                })
                .map(new Function<File, String>() {
                    @Override
                    public String apply(File manifestFile) throws Exception {
                        return readFileText(manifestFile);
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String json) throws Exception {
                        return !TextUtils.isEmpty(json);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        //如果设备上不存在 Hot Update，尝试读取全量包的json。
                        synchronized (RNRouteManager.this) {
                            if (generation == loadGeneration && (routeEntity == null || routeEntity.getModules() == null || routeEntity.getModules().size() <= 0)) {
                                loadBundledRoutes(context);
                            }
                        }
                    }
                })
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String json) throws Exception {
                                   // Malformed JSON throws here and reaches the error consumer,
                                   // leaving routeEntity as it was. The asset fallback in
                                   // doFinally can then still fill it.
                                   RNRouteEntity loaded = new Gson().fromJson(json, new TypeToken<RNRouteEntity>() {
                                   }.getType());
                                   synchronized (RNRouteManager.this) {
                                       if (generation == loadGeneration) {
                                           routeEntity = loaded;
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Runs with the lock held, on the io thread. Only JSON syntax errors are caught. An empty
     * asset text makes Gson return null, which leaves routeEntity null.
     */
    private void loadBundledRoutes(Context context) {
        try {
            String json = readAssetManifest(context);
            routeEntity = new Gson().fromJson(json, new TypeToken<RNRouteEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the manifest path inside the package directory named by currentPackage. It returns
     * null if the policy file is missing or unreadable, or if its JSON lacks that key. A failed
     * read gives empty text, which also fails to parse and returns null. Whether the manifest
     * exists is checked by the filter afterwards.
     */
    private File findManifestFile(Context context) {
        File codePushDir = new File(context.getFilesDir(), "CodePush");
        File policyFile = new File(codePushDir, "codepush.json");
        if (!policyFile.exists() || !policyFile.canRead()) {
            return null;
        }
        String json = readFileText(policyFile);
        try {
            String currentPkg = new JSONObject(json).getString("currentPackage");
            File currentPkgDir = new File(codePushDir, currentPkg);
            File manifestFile = new File(currentPkgDir, "jsBundles/" + "manifest.json");
            return manifestFile;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String readAssetManifest(Context context) {
        StringBuilder text = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Lines are concatenated without newlines. A read error is printed, and whatever text was
        // read before it is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("manifest.json")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    private String readFileText(File file) {
        StringBuilder manifestInfo = new StringBuilder();
        try (FileInputStream is = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                manifestInfo.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manifestInfo.toString();
    }

    /**
     * Requires a non-empty route and a module with exactly that name. The route must equal one of
     * the module's routes, compared case-sensitively.
     */
    public synchronized boolean hasRoute(String moduleName, String route) {
        if (routeEntity == null || TextUtils.isEmpty(route)) {
            return false;
        }
        RNModuleEntity module = findModule(moduleName);
        if (module == null) {
            return false;
        }
        ArrayList<String> url = module.getRoutes();
        if (url != null && url.size() != 0) {
            for (String r : url) {
                if (route.equals(r)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first module with that name. It is called only from hasRoute, under that
     * method's lock.
     */
    private RNModuleEntity findModule(String name) {
        if (routeEntity == null || TextUtils.isEmpty(name)) {
            return null;
        }
        ArrayList<RNModuleEntity> modules = routeEntity.getModules();
        if (modules == null || modules.size() == 0) {
            return null;
        }
        for (RNModuleEntity module : modules) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        return null;
    }
}
