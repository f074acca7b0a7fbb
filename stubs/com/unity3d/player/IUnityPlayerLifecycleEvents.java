// Stand-in for the Unity engine's interface (the engine is not part of this project): the calls the
// engine makes on the activity when the game unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
