/*
 * Keeps the client's copy of each skill's progression points and a voevoda flag. accept fills it,
 * logging out clears it, and every node and star count is worked out from the stored points on
 * each call.
 */
package com.example.examplemod.progression.client;

import com.example.examplemod.progression.SkillType;

import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientProgressionData {
   /**
    * Indexed by SkillType ordinal, so its length follows the number of enum constants.
    */
   private static final int[] POINTS = new int[SkillType.values().length];
   private static boolean received;
   private static boolean voevoda;

   private ClientProgressionData() {
   }

   public static void accept(int[] values, boolean voevodaFlag) {
      // An array of the wrong length is dropped whole, which leaves the earlier values and the
      // received flag unchanged.
      if (values.length != POINTS.length) {
         return;
      }

      for (int i = 0; i < POINTS.length; i++) {
         // Each value is clamped to 0..48000, so 50000 becomes 48000 and -5 becomes 0.
         POINTS[i] = Math.max(0, Math.min(48000, values[i]));
      }

      voevoda = voevodaFlag;
      received = true;
   }

   public static boolean isVoevoda() {
      return voevoda;
   }

   public static int getPoints(SkillType skill) {
      return POINTS[skill.ordinal()];
   }

   public static int getUnlockedNodeCount(SkillType skill) {
      return getPoints(skill) / 2000;
   }

   public static int getNormalNodeCount(SkillType skill) {
      // Example: 13000 points give 6 unlocked nodes and star level 1, which leaves 5 normal nodes.
      return getUnlockedNodeCount(skill) - getStarLevel(skill);
   }

   public static int getStarLevel(SkillType skill) {
      // Points are capped at 48000, so there are at most 24 nodes and the star level tops out at
      // 4, the same upper bound hasStar accepts.
      return getUnlockedNodeCount(skill) / 6;
   }

   public static boolean hasStar(SkillType skill, int starLevel) {
      if (starLevel < 1 || starLevel > 4) {
         return false;
      }

      return getStarLevel(skill) >= starLevel;
   }

   public static boolean hasReceivedData() {
      return received;
   }

   private static void clear() {
      Arrays.fill(POINTS, 0);
      voevoda = false;
      received = false;
   }

   @SubscribeEvent
   public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
      // Returns to the never-received state, so values from one server are not shown after joining
      // another.
      clear();
   }
}
