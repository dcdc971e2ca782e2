/*
 * Base for the backup machine's states: it holds the owner that states post their transitions to,
 * turns the owner's manual override on in start and off in stop, and in resume reposts a state
 * saved earlier with setPendingState. Subclasses that override start or stop must call super to
 * keep the override in step.
 */
package com.velnelia.plugin.albumbackup.process.state;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;

public abstract class AbsState implements State
{
    public AlbumBackupStateOwner owner;

    /**
     * Null until setPendingState is called; while it is null, resume posts nothing.
     */
    private State pendingState;

    public AbsState(AlbumBackupStateOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public void start()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoS53Z6hTmMsxgS754vo3UEllCy1k6dtgl2", 0);
        owner.setManualOverride(true);
    }

    @Override
    public void stop()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoS53Z6hTmMsxgS754vo3UElrjegDntluKonivA/P4xVL0=", 0);
        owner.setManualOverride(false);
    }

    @Override
    public void resume()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoS53Z6hTmMsxg/2xZFRvY/IrCU0VCEyLUFzFGxyq7KRQ0=", 0);
        if (pendingState != null)
        {
            // The pending state is not cleared after posting, so each later resume posts it again.
            owner.postState(pendingState);
        }
    }

    protected void setPendingState(State state)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoS53Z6hTmMsxgdBBUP9aMYvzop13iEFQ3N7wCfoD8oC4E=", 0);
        this.pendingState = state;
    }
}
