/*
 * Supplies URLDrawable settings tied to a plugin runtime. Each callback writes a log line first.
 * The loading and failed placeholders both come from the same resource in the runtime's
 * application, while the downloader and local file path lookups return null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.image.ProtocolDownloader;
import com.tencent.image.URLDrawableParams;
import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.app.VelneliaRuntime;

import java.io.File;

import mqq.app.MobileQQ;

public class AlbumDrawableParams extends URLDrawableParams
{
	/**
	 * Placeholder drawables are resolved through this runtime's application, not through the
	 * MobileQQ instance passed to the superclass.
	 */
	final VelneliaRuntime runtime;

	public AlbumDrawableParams(VelneliaRuntime runtime, MobileQQ app, File srcfile)
	{
		super(app);
		this.runtime = runtime;
	}

	protected ProtocolDownloader doGetDownloader(String url)
	{
		CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2e8z4H6KmIbPHzYHuouopS2ijVgKfPQCZ9F+EB0JCNHJk8uax9ID+9M0o2DsefVjg7oIVtsIjPJYsapQSDVKsECnypQA1wEFoAqLrhcPte54", 0);
		// Returns null for every URL, so this class supplies no protocol downloader itself.
		return null;
	}

	protected Drawable getDefaultLoadingDrawable()
	{
		CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2e8z4H6KmIbPHzYHuouopS2ijVgKfPQCZ9F+EB0JCNHJk8uax9ID+9M0o2DsefVjg2LfsO7mc5zq5xPv9pwDffhsvVHrwypHsU2S/2iORwu1", 0);
		return (this.runtime.getApplication()).getResources().getDrawable(2130839353);
	}

	protected Drawable getDefualtFailedDrawable()
	{
		CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2e8z4H6KmIbPHzYHuouopS2ijVgKfPQCZ9F+EB0JCNHJk8uax9ID+9M0o2DsefVjg2LfsO7mc5zqsiu0QyEuJiXr8XhLgPeoN9GHkNA8m6QA", 0);
		// This is the same resource ID as the loading placeholder, so loading and failure show the
		// same image.
		return (this.runtime.getApplication()).getResources().getDrawable(2130839353);
	}

	protected String doGetLocalFilePath(String urlPath)
	{
		CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2e8z4H6KmIbPHzYHuouopS2ijVgKfPQCZ9F+EB0JCNHJk8uax9ID+9M0o2DsefVjg7oIVtsIjPJYyWwP09nHPsBIfXfbfqPyY9a3acHAAHg2", 0);
		// Returns null for every path, so no local file is mapped from a URL.
		return null;
	}
}
