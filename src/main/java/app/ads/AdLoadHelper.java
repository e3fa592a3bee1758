package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.dq;

/**
 * 광고를 적재하고 표시하는 추상 클래스
 */
public abstract class AdLoadHelper {
    /***
     * 콜백 리스너
     */
    public abstract static class LoadCallback extends AdLoadCallback<AdLoadHelper> {
    }

    /***
     * @param callback 전체 화면 콘텐츠 콜백
     */
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /**
     * 적재된 광고를 노출
     * @param owner 광고 객체의 활성화 단계와 관련된 오너 액티비티
     */
    public abstract void show(@RecentlyNonNull Activity owner);

    /***
     * 광고 적재
     * @param context 컨텍스트
     * @param adUnitId 광고 유닛 아이디
     * @param req 요청개체
     * @param loadCallback 콜백 리스너
     */
    public static void load(@RecentlyNonNull Context context, @RecentlyNonNull String adUnitId, @RecentlyNonNull AdRequest req, int orientation, @RecentlyNonNull LoadCallback loadCallback) {
        // The context, unit id and request are checked first, so a null one fails here with its
        // own message before any loader is built.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
        Preconditions.checkNotNull(req, "AdRequest cannot be null.");
        // orientation and loadCallback are passed through unchanged; loading starts as soon as the
        // loader is built.
        new dq(context, adUnitId, req, orientation, loadCallback).a();
    }
}
